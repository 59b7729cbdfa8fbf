/*
 * Memorise timer that shows whole seconds left on each tick and, when it ends, re-enables unsolved
 * cards and flips every card of the current level to its back.
 */
package dialog.handlers;

import android.os.CountDownTimer;

import com.lorrelin.braintrainer.SequenceActivity;

public class SequenceTimer extends CountDownTimer {
    public final SequenceActivity activity;

    public SequenceTimer(SequenceActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 2300 ms left shows "2s".
        int secondsLeft = (int) (millisUntilFinished / 1000);
        String text = Integer.toString(secondsLeft);
        activity.timerText.setText(text + "s");
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        // Only cards whose solved flag is 0 become clickable again; cardCounts at level bounds
        // both loops.
        for (int i = 0; i < activity.cardCounts[activity.level.intValue()].intValue(); i++) {
            if (activity.solved[i].intValue() == 0) {
                activity.imgView[i].setEnabled(true);
            }
        }
        // Flip every card from its front view to its back view
        int index = 0;
        while (index < activity.cardCounts[activity.level.intValue()].intValue()) {
            // Fronts shrink over 80 ms with no delay and backs grow from 100 ms, so each back
            // appears only after its front has gone.
            activity.imgView[index].animate().scaleX(0.0f).setDuration(80L).setStartDelay(0L).start();
            activity.backImgViews[index].animate().scaleX(1.0f).setDuration(80L).setStartDelay(100L).start();
            // Sets "0s" on every pass, so the label reads "0s" once the loop ends even if the last
            // tick showed more.
            activity.timerText.setText("0s");
            index++;
        }
    }
}
