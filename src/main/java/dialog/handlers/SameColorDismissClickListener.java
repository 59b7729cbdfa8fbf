/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import com.lorrelin.braintrainer.SameColorActivity;

public class SameColorDismissClickListener implements View.OnClickListener {
    public final SameColorActivity activity;
    public final Dialog dialog;

    public SameColorDismissClickListener(SameColorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so one instance can close the dialog from any button.
        dialog.dismiss();
    }
}
