/*
 * Plays the memorise-and-find game at each difficulty: play picks a radio button and presses
 * playButton. tap waits idle(5) for the memorising time, then clicks a front card whose drawable
 * does or doesn't match exampleImage. Tests check the score text, the smile image and the click
 * sound after each tap, and that three misses end the round. They also check that the best result
 * per level is kept under keys such as doveera_scoreEasy and doveera_scoreHard. Difficulty 0, 1
 * and 2 select easy, medium and hard and also index cardsToShowPerLevel.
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
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DoveEraActivityTest {

    /**
     * Difficulty 0 picks easy, 1 medium, and any other value hard.
     */
    private static DoveEraActivity play(int difficulty) {
        DoveEraActivity game = open(DoveEraActivity.class).get();
        (difficulty == 0 ? game.easyRadioButton : difficulty == 1 ? game.mediumRadioButton : game.hardRadioButton).performClick();
        game.playButton.performClick();
        return game;
    }

    /**
     * An image view with no drawable reads as 0, so an empty exampleImage can be compared and
     * asserted without failing; otherwise this returns the resource id the drawable was created
     * from.
     */
    private static int picture(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * After the memorising time, taps the card that hides the shown picture, or another one.
     */
    private static void tap(DoveEraActivity game, boolean right) {
        idle(5);
        // Only the first cardsToShowPerLevel[difficulty] front cards are dealt; the first one
        // whose match with the example equals right is clicked, and if none fits, nothing is
        // clicked.
        for (int card = 0; card < game.cardsToShowPerLevel[game.difficulty]; card++) {
            if ((picture(game.frontCards[card]) == picture(game.exampleImage)) == right) {
                game.frontCards[card].performClick();
                return;
            }
        }
    }

    /**
     * Expected end-dialog text: the raggiunto_sequence string and the score, a newline, then the
     * sequence_in string and the level's label.
     */
    private static String summary(int score, int label) {
        return string(R.string.raggiunto_sequence) + " " + score + "\n" + string(R.string.sequence_in) + " " + string(label);
    }

    @Test
    public void findingThePictureScoresAndTheThirdErrorKeepsTheFirstResult() {
        DoveEraActivity game = open(DoveEraActivity.class).get();
        assertEquals(string(R.string.record_easy_sequence) + " 0", text(game, R.id.recordEasyTextViewDoveEra));
        game.easyRadioButton.performClick();
        assertEquals(View.VISIBLE, game.playButton.getVisibility());
        game.playButton.performClick();
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertEquals("0", game.scoreText.getText().toString());
        // While the player memorises, the cards take no taps and no example picture is set yet.
        assertFalse(game.frontCards[0].isEnabled());
        assertEquals(0, picture(game.exampleImage));

        tap(game, true);
        assertEquals("1", game.scoreText.getText().toString());
        assertEquals(R.drawable.smile_verde, picture(game.smileImage));
        assertEquals(R.raw.change, shadowOf(game.clickSoundPlayer).getSourceResId());
        // The wrong tap raises mistakeCount to 1, shows smile_wrong and loads the quack sound.
        tap(game, false);
        assertEquals(1, (int) game.mistakeCount);
        assertEquals(R.drawable.smile_wrong, picture(game.smileImage));
        assertEquals(R.raw.quack, shadowOf(game.clickSoundPlayer).getSourceResId());
        // Two more misses make three, which ends the round and saves the first result, 1, as the
        // easy record.
        tap(game, false);
        tap(game, false);

        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_doveera), text(end, R.id.title_dialog));
        assertEquals(summary(1, R.string.easy_mostrapunteggio), text(end, R.id.text_dialog));
        assertEquals(1, prefs().getInt("doveera_scoreEasy", -1));
        assertEquals(string(R.string.record_easy_sequence) + " 1", text(game, R.id.recordEasyTextViewDoveEra));
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresDoveEraTextView).startsWith(
                string(R.string.scores_easy) + ": 1\n"));
    }

    @Test
    public void eachLevelDealsItsNumberOfDistinctPicturesAndAsksForOneOfThem() {
        // For each level, after the memorising time, every dealt card shows a different picture in
        // a different cell, and the picture asked for is among them.
        for (int difficulty = 0; difficulty < 3; difficulty++) {
            DoveEraActivity game = play(difficulty);
            idle(5);
            int cards = game.cardsToShowPerLevel[difficulty];
            Set<Integer> pictures = new HashSet<>();
            Set<Integer> cells = new HashSet<>();
            for (int card = 0; card < cards; card++) {
                pictures.add(picture(game.frontCards[card]));
                cells.add(game.cellForImage[card]);
            }
            assertEquals(cards, pictures.size());
            assertEquals(cards, cells.size());
            assertTrue(pictures.contains(picture(game.exampleImage)));
            // Each card has a back and a front, and every free cell a blank.
            assertEquals(16 + cards, game.cardGrid.getChildCount());
        }
    }

    @Test
    public void beatenRecordOpensTheRecordDialogWhoseOkShowsTheSummary() {
        // A stored hard record of 0 is beaten by one find, so after the third miss the record
        // dialog opens first with fireworks, and the hard record becomes 1.
        prefs().edit().putInt("doveera_scoreHard", 0).commit();
        DoveEraActivity game = play(2);
        tap(game, true);
        tap(game, false);
        tap(game, false);
        tap(game, false);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.fireworksPlayer).getSourceResId());
        assertEquals(1, prefs().getInt("doveera_scoreHard", -1));
        assertEquals(string(R.string.record_hard_Sequence) + " 1", text(game, R.id.recordHardTextViewDoveEra));
        // OK closes the record dialog, and the end dialog is then the latest one.
        click(record, R.id.btn1);
        assertFalse(record.isShowing());
        assertEquals(string(R.string.finish_doveera), text(latestDialog(), R.id.title_dialog));

        // btn1 on the end dialog starts a new round from score 0; one find and three misses then
        // leave the hard summary with 1 as the latest dialog.
        click(latestDialog(), R.id.btn1);
        assertEquals(0, (int) game.currentScore);
        tap(game, true);
        tap(game, false);
        tap(game, false);
        tap(game, false);
        assertEquals(summary(1, R.string.hard_mostrapunteggio), text(latestDialog(), R.id.text_dialog));
    }

    @Test
    public void endDialogExitReturnsToTheStartScreen() {
        DoveEraActivity game = play(1);
        // Three misses at medium end the round.
        tap(game, false);
        tap(game, false);
        tap(game, false);

        // btn2 returns to the start screen and hides playButton again, as it is before a level is
        // picked.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.gameLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.playButton.getVisibility());
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        DoveEraActivity game = open(DoveEraActivity.class).get();
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_doveera);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        DoveEraActivity game = play(0);
        // Back during a round returns to the start screen, and exampleImage is left without a
        // drawable.
        assertBackReturnsToStartThenLeaves(game, game.startLayout);
        assertEquals(0, picture(game.exampleImage));
    }
}
