/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import com.lorrelin.braintrainer.CoppieImmaginiActivity;

public class CoppieImmaginiDismissClickListener implements View.OnClickListener {
    public final CoppieImmaginiActivity activity;
    public final Dialog dialog;

    public CoppieImmaginiDismissClickListener(CoppieImmaginiActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so one instance can close the dialog from any button.
        dialog.dismiss();
    }
}
