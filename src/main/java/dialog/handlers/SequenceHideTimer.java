/*
 * Countdown used only for its end: onTick does nothing, and when time runs out the activity's
 * smile image is cleared.
 */
package dialog.handlers;

import android.os.CountDownTimer;

import com.lorrelin.braintrainer.SequenceActivity;

public class SequenceHideTimer extends CountDownTimer {
    public final SequenceActivity activity;

    /**
     * millisInFuture sets when the image is cleared; countDownInterval only spaces the empty
     * onTick calls.
     */
    public SequenceHideTimer(SequenceActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        // Resource id 0 clears the smile image.
        activity.smileImage.setImageResource(0);
    }
}
