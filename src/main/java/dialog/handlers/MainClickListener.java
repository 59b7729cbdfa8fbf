/*
 * Click listener that asks the activity to show its consent dialog.
 */
package dialog.handlers;

import android.view.View;

import com.lorrelin.braintrainer.MainActivity;

public class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed as both receiver and argument.
        activity.showConsentDialog(activity);
    }
}
