/*
 * Click listener that dismisses the dialog it was built with, no matter which view was clicked.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import com.lorrelin.braintrainer.AssociateColorsActivity;

public class AssociateColorsDismissClickListener implements View.OnClickListener {
    public final AssociateColorsActivity activity;
    public final Dialog dialog;

    public AssociateColorsDismissClickListener(AssociateColorsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so one instance can be set on any button that should close
        // this dialog.
        dialog.dismiss();
    }
}
