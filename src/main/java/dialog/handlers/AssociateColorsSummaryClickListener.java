/*
 * On click, opens the activity's end-of-game alert with the given text, refreshes the record label
 * and then closes the dialog the listener was built with.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import app.helpers.ViewHelper;

import com.lorrelin.braintrainer.AssociateColorsActivity;
import com.lorrelin.braintrainer.R;

public class AssociateColorsSummaryClickListener implements View.OnClickListener {
    public final AssociateColorsActivity activity;
    public final String text;
    public final Dialog dialog;

    public AssociateColorsSummaryClickListener(AssociateColorsActivity activity, String text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The alert takes the activity's finito title, retry and exit strings, with the text
        // passed to the constructor as its message.
        activity.showAlertDialog(activity, activity.finitoTitle, text, activity.finitoRetry, activity.finitoExit);
        // The record label becomes the record_assColor text, a space and bestScore.
        ViewHelper.appendToView(new StringBuilder().append(activity.getString(R.string.record_assColor)).append(" "),
                activity.bestScore, activity.recordTextView);
        dialog.dismiss();
    }
}
