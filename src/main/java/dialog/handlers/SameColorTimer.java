/*
 * Round timer that shows whole seconds left on each tick and, when time runs out, re-enables open
 * cells, picks a target colour at random and shows it. Each target 0 to 3 maps to one background
 * drawable, and setAllImages gets the same index. The activity's gridSizes, levelIndex, cellFlags,
 * difficulty and imageUsageCount must be ready before the timer finishes.
 */
package dialog.handlers;

import android.os.CountDownTimer;

import com.lorrelin.braintrainer.R;
import com.lorrelin.braintrainer.SameColorActivity;

public class SameColorTimer extends CountDownTimer {
    public final SameColorActivity activity;

    public SameColorTimer(SameColorActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4700 ms left shows "4s", and anything under 1000 ms shows
        // "0s".
        int secondsLeft = (int) (millisUntilFinished / 1000);
        String text = Integer.toString(secondsLeft);
        activity.timerText.setText(text + "s");
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        // Only cells in state 0 are re-enabled; the bound is gridSizes at levelIndex.
        for (int i = 0; i < this.activity.gridSizes[this.activity.levelIndex.intValue()].intValue(); i++) {
            if (this.activity.cellFlags[i].intValue() == 0) {
                this.activity.gridImageViews[i].setEnabled(true);
            }
        }
        // Math.random() is in [0, 1), so times 4 and truncated gives 0 to 3; 0.8 gives 3.2 and so
        // 3.
        this.activity.targetId = (int) (Math.random() * 4.0d);
        // Above the first difficulty, retry until the picked colour is used at least twice
        if (this.activity.difficulty.intValue() > 1) {
            // imageUsageCount must hold an entry for each of the four targets.
            while (this.activity.imageUsageCount[this.activity.targetId.intValue()].intValue() < 2) {
                this.activity.targetId = (int) (Math.random() * 4.0d);
            }
        }
        // The target is read into a local once, after the retries, so every branch below tests the
        // final pick.
        int target = this.activity.targetId;
        if (target == 0) {
            this.activity.gridLayout.setBackgroundResource(R.drawable.blu);
            this.activity.setAllImages(0);
        } else if (target == 1) {
            this.activity.gridLayout.setBackgroundResource(R.drawable.giallo);
            this.activity.setAllImages(1);
        } else if (target == 2) {
            this.activity.gridLayout.setBackgroundResource(R.drawable.rosso);
            this.activity.setAllImages(2);
        } else if (this.activity.targetId == 3) {
            this.activity.gridLayout.setBackgroundResource(R.drawable.verde);
            this.activity.setAllImages(3);
        }
        // Set here because the last tick can fire before a full second is left and show a higher
        // value.
        this.activity.timerText.setText("0s");
    }
}
