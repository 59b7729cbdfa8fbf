/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import com.lorrelin.braintrainer.MainActivity;

public class MainDismissClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public MainDismissClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The view argument is ignored, so any button of this dialog can share the listener.
        dialog.dismiss();
    }
}
