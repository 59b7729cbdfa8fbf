/*
 * Click handler for a dialog's confirm button. It keeps the main activity and the dialog it was
 * built with, and on a click it closes that dialog and then finishes the activity.
 */
package app.dialog.handlers;

import android.app.Dialog;
import android.view.View;

import com.lorrelin.braintrainer.MainActivity;

public class ExitConfirmClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitConfirmClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog, then leaves the app by finishing the main menu.
        dialog.dismiss();
        activity.finish();
    }
}
