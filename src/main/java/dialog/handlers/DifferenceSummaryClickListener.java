/*
 * On click, shows the activity's result alert with the correct and total counts, rewrites the
 * record label and closes the dialog the listener was built with.
 */
package dialog.handlers;

import android.app.Dialog;
import android.view.View;

import app.helpers.ViewHelper;

import com.lorrelin.braintrainer.DifferenceActivity;
import com.lorrelin.braintrainer.R;

/**
 * Holds the activity whose counts and record are read at click time, not when the listener is
 * built.
 */
public class DifferenceSummaryClickListener implements View.OnClickListener {
    public final DifferenceActivity activity;
    public final Dialog dialog;

    public DifferenceSummaryClickListener(DifferenceActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With correctCount 5 and totalCount 8 the message reads: indovinato_colori text, " 5 ",
        // ascociation_colors text, " 8".
        String message = activity.getString(R.string.indovinato_colori) + " " + activity.correctCount + " "
                + activity.getString(R.string.ascociation_colors) + " " + activity.totalCount;
        // The alert uses the activity's finish title and its rigioca and esci button texts.
        activity.showAlert(activity, activity.finishText, message, activity.rigiocaText, activity.esciText);
        // The record label becomes the record_assColor text, a space and recordScore.
        ViewHelper.appendToView(
                new StringBuilder().append(activity.getString(R.string.record_assColor)).append(" "),
                activity.recordScore, activity.recordTextView);
        dialog.dismiss();
    }
}
