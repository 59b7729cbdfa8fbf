/*
 * Robolectric tests of the timed sum game, driven through its public fields and the shared
 * helpers. play picks easy or hard and presses start. answer taps one button that either matches
 * or misses expectedSum. resultMessage rebuilds the text the end dialog should show. Tests end a
 * round by moving the clock 30 seconds with idle, then check the dialogs, the sounds, the saved
 * records and the scores screen.
 */
package com.lorrelin.braintrainer;

import static com.lorrelin.braintrainer.TestSupport.assertBackReturnsToStartThenLeaves;
import static com.lorrelin.braintrainer.TestSupport.assertInfoClosesWithOkAndBack;
import static com.lorrelin.braintrainer.TestSupport.click;
import static com.lorrelin.braintrainer.TestSupport.idle;
import static com.lorrelin.braintrainer.TestSupport.latestDialog;
import static com.lorrelin.braintrainer.TestSupport.open;
import static com.lorrelin.braintrainer.TestSupport.prefs;
import static com.lorrelin.braintrainer.TestSupport.string;
import static com.lorrelin.braintrainer.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SommaActivityTest {

    /**
     * true picks hard and false picks easy. The start click begins the 30-second round at once.
     */
    private static SommaActivity play(boolean hard) {
        SommaActivity game = open(SommaActivity.class).get();
        (hard ? game.hardRadio : game.easyRadio).performClick();
        game.startButton.performClick();
        return game;
    }

    private static void answer(SommaActivity game, boolean right) {
        for (Button button : game.answerButtons) {
            // Clicks the first button whose correctness equals right: with right true that is the
            // button showing expectedSum, with false the first one that differs. If no button
            // fits, nothing is clicked and no error is raised.
            if ((Integer.parseInt(button.getText().toString()) == game.expectedSum) == right) {
                button.performClick();
                return;
            }
        }
    }

    private static String resultMessage(int correct, int attempts) {
        // For 1 right out of 2 this gives the first string, " 1 ", the second string, then " 2".
        return string(R.string.indovinato_somma) + " " + correct + " " + string(R.string.sommeSu_somma) + " " + attempts;
    }

    @Test
    public void roundCountsAnswersAndKeepsTheFirstResult() {
        SommaActivity game = open(SommaActivity.class).get();
        assertEquals(string(R.string.record_easy_somma) + " 0", text(game, R.id.recordEasyTextViewSomma));
        // Start stays hidden until a difficulty is chosen.
        assertEquals(View.INVISIBLE, game.startButton.getVisibility());
        game.easyRadio.performClick();
        assertEquals(View.VISIBLE, game.startButton.getVisibility());
        game.startButton.performClick();
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertEquals(R.raw.boxing_bell, shadowOf(game.soundPlayer).getSourceResId());

        answer(game, true);
        // The score reads right answers over attempts, so one right then one wrong gives 1/1 and
        // then 1/2.
        assertEquals("1/1", game.scoreTextView.getText().toString());
        assertEquals(R.raw.change, shadowOf(game.soundPlayer).getSourceResId());
        answer(game, false);
        assertEquals("1/2", game.scoreTextView.getText().toString());
        assertEquals(R.raw.quack, shadowOf(game.soundPlayer).getSourceResId());
        // Thirty seconds use up the whole round and open the end dialog.
        idle(30);

        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_somma), text(end, R.id.title_dialog));
        assertEquals(resultMessage(1, 2), text(end, R.id.text_dialog));
        // The saved record is the count of right answers, 1 here, not the attempts.
        assertEquals(1, prefs().getInt("somma_scoreEasy", -1));
        assertEquals(string(R.string.record_easy_somma) + " 1", text(game, R.id.recordEasyTextViewSomma));
        assertFalse(game.answerButtons[0].isEnabled());
        assertEquals(R.raw.endoftime, shadowOf(game.soundPlayer).getSourceResId());
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresSommeTextView).contains(": 1\n"));
    }

    @Test
    public void eachSumHasFourDifferentAnswersWithExactlyOneRight() {
        SommaActivity game = play(true);
        for (int question = 0; question < 50; question++) {
            // The question text splits on the plus sign, which must be escaped because split takes
            // a regular expression.
            String[] operands = game.sumTextView.getText().toString().split("\\+");
            int first = Integer.parseInt(operands[0]);
            int second = Integer.parseInt(operands[1]);
            // On hard both operands stay below 100.
            assertTrue(first < 100 && second < 100);
            assertEquals(first + second, game.expectedSum);
            Set<String> answers = new HashSet<>();
            int right = 0;
            for (Button button : game.answerButtons) {
                answers.add(button.getText().toString());
                right += Integer.parseInt(button.getText().toString()) == game.expectedSum ? 1 : 0;
            }
            // Four different labels with exactly one equal to expectedSum means no wrong answer
            // repeats the sum or another wrong one.
            assertEquals(4, answers.size());
            assertEquals(1, right);
            // Draws the next question directly, so this loop checks 50 questions without touching
            // the score.
            game.generateQuestion();
        }
    }

    @Test
    public void timerTurnsOrangeAtTwentyAndRedAtTenSeconds() {
        SommaActivity game = play(false);
        // After 10 of the 30 seconds the timer shows 20s and turns orange. After 20 it shows 10s
        // and turns red, so both changes happen exactly at those values.
        idle(10);
        assertEquals("20s", game.timerTextView.getText().toString());
        assertEquals(game.getColor(android.R.color.holo_orange_light), game.timerTextView.getBackgroundTintList().getDefaultColor());
        idle(10);
        assertEquals("10s", game.timerTextView.getText().toString());
        assertEquals(game.getColor(android.R.color.holo_red_dark), game.timerTextView.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void beatenRecordOpensTheRecordDialogFirstAndAnEqualOneDoesNot() {
        // A saved hard record of 1 is shown at once, and two right answers beat it.
        prefs().edit().putInt("somma_scoreHard", 1).commit();
        SommaActivity game = play(true);
        assertEquals(string(R.string.record_hard_somma) + " 1", text(game, R.id.recordHardTextViewSomma));
        answer(game, true);
        answer(game, true);
        idle(30);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_somma), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.fireworksPlayer).getSourceResId());
        assertEquals(2, prefs().getInt("somma_scoreHard", -1));
        assertEquals(string(R.string.record_hard_somma) + " 2", text(game, R.id.recordHardTextViewSomma));
        // OK on the record dialog leads to the end dialog with the 2 of 2 result.
        click(record, R.id.btn1);
        assertEquals(resultMessage(2, 2), text(latestDialog(), R.id.text_dialog));

        // btn2 on the end dialog replays. Another 2 only equals the record, so the finish dialog
        // comes first and the record stays 2.
        click(latestDialog(), R.id.btn2);
        answer(game, true);
        answer(game, true);
        idle(30);
        assertEquals(string(R.string.finish_somma), text(latestDialog(), R.id.title_dialog));
        assertEquals(2, prefs().getInt("somma_scoreHard", -1));
    }

    @Test
    public void endDialogReplaysOrReturnsToTheStartScreen() {
        SommaActivity game = play(false);
        idle(30);
        // A round with no answers still saves 0 where no record was stored before.
        assertEquals(0, prefs().getInt("somma_scoreEasy", -1));

        // Replay resets the score to 0/0, enables the buttons again and starts a new 30-second
        // round.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertTrue(game.answerButtons[0].isEnabled());
        assertEquals("0/0", game.scoreTextView.getText().toString());
        idle(30);

        // btn1 goes back to the start screen and clears the difficulty choice, so no radio button
        // stays checked (-1).
        click(latestDialog(), R.id.btn1);
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.gameLayout.getVisibility());
        assertEquals(-1, game.difficultyGroup.getCheckedRadioButtonId());
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        SommaActivity game = open(SommaActivity.class).get();
        // Info is called with a null view, so it must not use its argument.
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_somma);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        SommaActivity game = play(false);
        assertBackReturnsToStartThenLeaves(game, game.startLayout);
    }
}
