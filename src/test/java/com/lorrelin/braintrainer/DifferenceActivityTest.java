/*
 * Drives the picture-comparison game under Robolectric: a round starts with gioca, and answers are
 * given by reading which drawable resource each of the two image views was built from, then
 * pressing okButton or noButton. The tests check the "correct/attempts" score text, the sound
 * resource last loaded into the player, and the dialogs expected after idle(30). They also check
 * the best result kept under "difference_score" in preferences. When a stored record is beaten,
 * the record dialog comes first and its OK opens the end dialog.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DifferenceActivityTest {

    /**
     * Opens the game and starts a round at once, passing null in place of a clicked view.
     */
    private static DifferenceActivity play() {
        DifferenceActivity game = open(DifferenceActivity.class).get();
        game.gioca(null);
        return game;
    }

    private static String pictureName(DifferenceActivity game, int view) {
        // Reads the resource id the shown drawable was created from through its Robolectric shadow
        // and maps it to its entry name, so pictures are compared by resource name rather than by
        // drawable object.
        int picture = shadowOf(game.imageViews[view].getDrawable()).getCreatedFromResId();
        return game.getResources().getResourceEntryName(picture);
    }

    private static boolean samePicture(DifferenceActivity game) {
        return pictureName(game, 0).equals(pictureName(game, 1));
    }

    /**
     * Presses okButton for matching pictures and noButton for different ones when right is true,
     * and the other button otherwise; for example, right=false with two identical pictures clicks
     * noButton.
     */
    private static void answer(DifferenceActivity game, boolean right) {
        (samePicture(game) == right ? game.okButton : game.noButton).performClick();
    }

    /**
     * Expected end-dialog text; correct 1 of total 2 gives the indovinato_colori string, " 1 ",
     * the ascociation_colors string, then " 2".
     */
    private static String message(int correct, int total) {
        return string(R.string.indovinato_colori) + " " + correct + " " + string(R.string.ascociation_colors) + " " + total;
    }

    @Test
    public void answersCountAndTheFirstResultIsKept() {
        DifferenceActivity game = open(DifferenceActivity.class).get();
        // Before any round the record line shows 0 under the record_associate label; once a result
        // is saved it switches to the record_assColor label.
        assertEquals(string(R.string.record_associate) + " 0", text(game, R.id.recordTextViewDifference));
        game.gioca(null);
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());

        // One right then one wrong answer: the score reads 1/1, then 1/2, and the player is loaded
        // with the change sound for a hit and quack for a miss.
        answer(game, true);
        assertEquals("1/1", game.scoreTextView.getText().toString());
        assertEquals(R.raw.change, shadowOf(game.mediaPlayer).getSourceResId());
        answer(game, false);
        assertEquals("1/2", game.scoreTextView.getText().toString());
        assertEquals(R.raw.quack, shadowOf(game.mediaPlayer).getSourceResId());
        // The round is left to run out; the end dialog is expected afterwards.
        idle(30);

        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_difference), text(end, R.id.title_dialog));
        assertEquals(message(1, 2), text(end, R.id.text_dialog));
        // With no stored record, the first result of 1 is saved and also appears at the end of the
        // scores screen's line.
        assertEquals(1, prefs().getInt("difference_score", -1));
        assertEquals(string(R.string.record_assColor) + " 1", text(game, R.id.recordTextViewDifference));
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresSameTextView).endsWith(": 1"));
    }

    @Test
    public void eachDealShowsAPictureAndEitherItsCopyOrItsChangedTwin() {
        DifferenceActivity game = play();
        // Forty deals check that each pair is one of d1 to d14 shown twice or next to its _mod
        // twin, and that copiaImg is true exactly when both names match.
        for (int deal = 0; deal < 40; deal++) {
            String first = pictureName(game, 0);
            String second = pictureName(game, 1);
            assertTrue(first.matches("d([1-9]|1[0-4])"));
            assertTrue(second.equals(first) || second.equals(first + "_mod"));
            assertEquals(second.equals(first), game.copiaImg);
            // noButton is pressed whether it is right or wrong, only to move on to the next deal.
            game.noButton.performClick();
        }
    }

    @Test
    public void beatenRecordOpensTheRecordDialogWhoseOkShowsTheEnd() {
        // A stored record of 1 is beaten by two right answers, so the record dialog comes first
        // with the fireworks sound, and 2 is saved.
        prefs().edit().putInt("difference_score", 1).commit();
        DifferenceActivity game = play();
        answer(game, true);
        answer(game, true);
        idle(30);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.fireworksPlayer).getSourceResId());
        assertEquals(2, prefs().getInt("difference_score", -1));
        // OK on the record dialog closes it and leaves the end dialog reporting 2 of 2.
        click(record, R.id.btn1);
        assertFalse(record.isShowing());
        assertEquals(message(2, 2), text(latestDialog(), R.id.text_dialog));
        assertEquals(string(R.string.record_assColor) + " 2", text(game, R.id.recordTextViewDifference));

        // A second round with one right answer scores 1, below the record, so the plain end dialog
        // appears and 2 stays stored.
        click(latestDialog(), R.id.btn1);
        answer(game, true);
        idle(30);
        assertEquals(string(R.string.finish_difference), text(latestDialog(), R.id.title_dialog));
        assertEquals(2, prefs().getInt("difference_score", -1));
    }

    @Test
    public void endDialogReplaysOrReturnsToTheStartScreen() {
        DifferenceActivity game = play();
        // A round with no answers runs out, and once it ends okButton no longer takes clicks.
        idle(30);
        assertFalse(game.okButton.isClickable());

        // btn1 replays: the game layout shows again, buttons are clickable and the score is back
        // to 0/0.
        click(latestDialog(), R.id.btn1);
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertTrue(game.okButton.isClickable());
        assertEquals("0/0", game.scoreTextView.getText().toString());
        idle(30);

        // btn2 returns to the start screen and hides the game layout.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.gameLayout.getVisibility());
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        DifferenceActivity game = open(DifferenceActivity.class).get();
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_difference);
    }

    @Test
    public void leavingTheAppOrBackStopsTheRoundAndBackThenLeaves() {
        ActivityController<DifferenceActivity> controller = open(DifferenceActivity.class);
        DifferenceActivity game = controller.get();
        game.gioca(null);
        Dialog before = latestDialog();
        // Pausing and resuming mid-round drops back to the start screen, and after waiting no new
        // dialog appears, so the abandoned round never reaches its end.
        controller.pause().resume();
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        idle(30);
        assertSame(before, latestDialog());

        // A new round is started so that back can be tested from inside the game.
        game.gioca(null);
        assertBackReturnsToStartThenLeaves(game, game.startLayout);
    }
}
