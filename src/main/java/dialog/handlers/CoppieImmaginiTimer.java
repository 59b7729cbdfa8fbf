/*
 * Countdown with no per-tick work; when it ends it turns the two selected cards back over and lets
 * the activity re-enable the cards still unmatched.
 */
package dialog.handlers;

import android.os.CountDownTimer;

import com.lorrelin.braintrainer.CoppieImmaginiActivity;

public class CoppieImmaginiTimer extends CountDownTimer {
    public final CoppieImmaginiActivity activity;

    public CoppieImmaginiTimer(CoppieImmaginiActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        // Each front image shrinks to zero width over 80 ms after a 300 ms delay, so it is gone at
        // 380 ms; the back grows from 400 ms, after the front has vanished.
        activity.frontImages[activity.lastSelectedId].animate().scaleX(0.0f).setDuration(80L).setStartDelay(300L).start();
        activity.backImages[activity.lastSelectedId].animate().scaleX(1.0f).setDuration(80L).setStartDelay(400L).start();
        // firstSelectedId and lastSelectedId must both be valid indexes into frontImages and
        // backImages when the timer finishes.
        activity.frontImages[activity.firstSelectedId].animate().scaleX(0.0f).setDuration(80L).setStartDelay(300L).start();
        activity.backImages[activity.firstSelectedId].animate().scaleX(1.0f).setDuration(80L).setStartDelay(400L).start();
        // Called after the animations are started, not after they end, so cards can be tapped
        // while the flip is still running.
        activity.enableUnmatchedCards();
    }
}
