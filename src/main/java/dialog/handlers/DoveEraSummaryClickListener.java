/*
 * On click, builds a result message from the activity's current score and sequence label, shows it
 * in the activity's alert and closes the dialog the listener was built with.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import app.helpers.ViewHelper;

import com.lorrelin.braintrainer.DoveEraActivity;
import com.lorrelin.braintrainer.R;

public class DoveEraSummaryClickListener implements View.OnClickListener {
    public final DoveEraActivity activity;
    public final Dialog dialog;

    public DoveEraSummaryClickListener(DoveEraActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder builder = new StringBuilder();
        // The builder, the raggiunto_sequence string id and a space are handed to ViewHelper
        // first, so the score follows whatever it appended.
        ViewHelper.appendDoveEraString(activity, R.string.raggiunto_sequence, builder, " ");
        // The score and sequenceLabel are split by a newline, so they appear on two lines.
        String message = builder
                .append(activity.currentScore)
                .append("\n")
                .append(activity.sequenceLabel)
                .toString();
        // The alert uses the activity's finish title and its continue and exit button texts.
        activity.showAlertDialog(activity, activity.finishText, message, activity.continueText, activity.exitText);
        dialog.dismiss();
    }
}
