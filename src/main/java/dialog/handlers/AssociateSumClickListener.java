/*
 * On click, shows the activity's result alert with the current score, rewrites the record label
 * and closes the dialog the listener was built with.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import app.helpers.ViewHelper;

import com.lorrelin.braintrainer.AssociateActivity;
import com.lorrelin.braintrainer.R;

public class AssociateSumClickListener implements View.OnClickListener {
    public final AssociateActivity activity;
    public final Dialog dialog;

    public AssociateSumClickListener(AssociateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a score of 7 the message is the indovinato_somma text, a space and 7.
        String message = activity.getString(R.string.indovinato_somma) + " " + activity.score;
        // The alert uses the activity's bravo title and its ok and rigioca button texts.
        activity.showAlertDialog(activity, activity.bravoMsg, message, activity.okMsg, activity.rigiocaMsg);
        // The record label gets the record_assColor text, a space and the record.
        ViewHelper.appendToView(
                new StringBuilder().append(activity.getString(R.string.record_assColor)).append(" "),
                Integer.valueOf(activity.recordScore), activity.recordTxtView);
        // The dialog is dismissed only after the alert and label are updated.
        dialog.dismiss();
    }
}
