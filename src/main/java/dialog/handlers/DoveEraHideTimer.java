/*
 * Countdown used only for its end: ticks do nothing, and when it finishes the activity's smile
 * image is cleared.
 */
package dialog.handlers;

import android.os.CountDownTimer;

import com.lorrelin.braintrainer.DoveEraActivity;

public class DoveEraHideTimer extends CountDownTimer {
    public final DoveEraActivity activity;

    /**
     * millisInFuture sets when onFinish runs; countDownInterval only spaces the empty onTick
     * calls.
     */
    public DoveEraHideTimer(DoveEraActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        // Resource id 0 sets no drawable, so the image view shows nothing.
        this.activity.smileImage.setImageResource(0);
    }
}
