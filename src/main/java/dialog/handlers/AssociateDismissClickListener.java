/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import com.lorrelin.braintrainer.AssociateActivity;

public class AssociateDismissClickListener implements View.OnClickListener {
    public final AssociateActivity activity;
    public final Dialog dialog;

    public AssociateDismissClickListener(AssociateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The view argument is not used, so any button of this dialog can share the listener.
        dialog.dismiss();
    }
}
