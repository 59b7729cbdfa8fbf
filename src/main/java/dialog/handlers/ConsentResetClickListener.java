/*
 * On click, resets the stored consent information of the ads consent SDK for this activity and
 * confirms with a short "Ok!" toast.
 */
package dialog.handlers;

import android.view.View;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.lorrelin.braintrainer.MainActivity;

public class ConsentResetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConsentResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConsentInformation.getInstance(activity).reset();
        // Duration 0 is Toast.LENGTH_SHORT; the application context is used rather than the
        // activity.
        Toast.makeText(activity.getApplicationContext(), "Ok!", 0).show();
    }
}
