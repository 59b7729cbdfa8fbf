/*
 * Plays the colour-memory game: play picks a level (1 easy, 2 medium, any other hard) and presses
 * playButton. smileys groups the grid's first gridSizes[levelIndex] cells by the colour suffix of
 * their drawable names. answer waits idle(4) for memorising, reads the asked colour from the grid
 * background, then taps every smiley of that colour or a single smiley of another. smileys must
 * run before the wait, because it reads the colours shown during memorising. Tests check scoring,
 * the end after three misses, the record kept under each level's sameColor_score key, and replay
 * or return from the end dialog.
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SameColorActivityTest {

    private static SameColorActivity play(int difficulty) {
        SameColorActivity game = open(SameColorActivity.class).get();
        (difficulty == 1 ? game.easyRadio : difficulty == 2 ? game.mediumRadio : game.hardRadio).performClick();
        game.playButton.performClick();
        return game;
    }

    /**
     * Keeps the text after the last underscore of the drawable's resource entry name; for example,
     * an entry a_b gives b.
     */
    private static String colour(Drawable drawable) {
        String name = RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
        return name.substring(name.lastIndexOf('_') + 1);
    }

    /**
     * The smileys of the round by colour, as shown while memorising.
     */
    private static Map<String, List<ImageView>> smileys(SameColorActivity game) {
        Map<String, List<ImageView>> byColour = new HashMap<>();
        // Only cells below gridSizes[levelIndex] hold smileys; the blanks past them are left out.
        for (int cell = 0; cell < game.gridSizes[game.levelIndex]; cell++) {
            ImageView smiley = game.gridImageViews[cell];
            byColour.computeIfAbsent(colour(smiley.getDrawable()), k -> new ArrayList<>()).add(smiley);
        }
        return byColour;
    }

    /**
     * Waits out the memorising time, then taps where the asked colour was, or a wrong place.
     */
    private static void answer(SameColorActivity game, boolean right) {
        // Colours are captured before the wait, while the smileys still show them.
        Map<String, List<ImageView>> shown = smileys(game);
        idle(4);
        String asked = colour(game.gridLayout.getBackground());
        for (Map.Entry<String, List<ImageView>> entry : shown.entrySet()) {
            // A right answer taps every smiley of the asked colour, since medium and hard need
            // both; a wrong one taps a single smiley of the first other colour met and stops.
            if (entry.getKey().equals(asked) == right) {
                for (ImageView smiley : entry.getValue()) {
                    smiley.performClick();
                    if (!right) {
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Expected end-dialog text: the raggiunto_samecolor string and the score, a newline, then the
     * sequence_in string and the level's label.
     */
    private static String summary(int score, int label) {
        return string(R.string.raggiunto_samecolor) + " " + score + "\n" + string(R.string.sequence_in) + " " + string(label);
    }

    @Test
    public void findingTheColourScoresAndTheThirdErrorKeepsTheFirstResult() {
        SameColorActivity game = open(SameColorActivity.class).get();
        assertEquals(string(R.string.record_easy_sequence) + " 0", text(game, R.id.recordEasyTextViewSameColor));
        game.easyRadio.performClick();
        assertEquals(View.VISIBLE, game.playButton.getVisibility());
        game.playButton.performClick();
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        Map<String, List<ImageView>> shown = smileys(game);
        // Easy shows four smileys, each in its own colour, and they take no taps while being
        // memorised.
        assertEquals(4, shown.size());
        assertFalse(game.gridImageViews[0].isEnabled());
        idle(4);
        // After memorising, the timer text starts at 0s, and cells 0 and 3 are expected to show
        // the asked colour.
        assertEquals("0s", game.timerText.getText().toString());
        String asked = colour(game.gridLayout.getBackground());
        assertEquals(asked, colour(game.gridImageViews[0].getDrawable()));
        assertEquals(asked, colour(game.gridImageViews[3].getDrawable()));

        // One tap is enough on easy, scoring 1 with the change sound.
        shown.get(asked).get(0).performClick();
        assertEquals("1", game.scoreText.getText().toString());
        assertEquals(R.raw.change, shadowOf(game.mediaPlayer).getSourceResId());
        answer(game, false);
        assertEquals(1, (int) game.errorCount);
        assertEquals(R.raw.quack, shadowOf(game.mediaPlayer).getSourceResId());
        // Two more misses make three, which ends the round and saves 1 as the easy record.
        answer(game, false);
        answer(game, false);

        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_samecolor), text(end, R.id.title_dialog));
        assertEquals(summary(1, R.string.easy_mostrapunteggio), text(end, R.id.text_dialog));
        assertEquals(1, prefs().getInt("sameColor_scoreEasy", -1));
        assertEquals(string(R.string.record_easy_sequence) + " 1", text(game, R.id.recordEasyTextViewSameColor));
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresSameColorTextView).startsWith(
                string(R.string.scores_easy) + ": 1\n"));
    }

    @Test
    public void mediumAndHardShowEachColourTwiceAndNeedBothTaps() {
        // Medium deals three colours twice each, and both cells must be found: the first tap
        // scores nothing and disables that cell, and the second brings the score to 1.
        SameColorActivity medium = play(2);
        Map<String, List<ImageView>> shown = smileys(medium);
        assertEquals(3, shown.size());
        // Every free cell gets a blank.
        assertEquals(36, medium.gridLayout.getChildCount());
        shown.values().forEach(same -> assertEquals(2, same.size()));
        idle(4);
        List<ImageView> asked = shown.get(colour(medium.gridLayout.getBackground()));
        asked.get(0).performClick();
        assertEquals(0, (int) medium.score);
        // The found cell takes no second tap.
        assertFalse(asked.get(0).isEnabled());
        asked.get(1).performClick();
        assertEquals(1, (int) medium.score);

        // Hard deals four colours, each twice.
        SameColorActivity hard = play(3);
        shown = smileys(hard);
        assertEquals(4, shown.size());
        shown.values().forEach(same -> assertEquals(2, same.size()));
    }

    @Test
    public void beatenRecordOpensTheRecordDialogAndTheEndNamesTheMediumLevel() {
        // A stored medium record of 0 is beaten by one find; after three misses the record dialog
        // opens first and its text names the medium level.
        prefs().edit().putInt("sameColor_scoreMedium", 0).commit();
        SameColorActivity game = play(2);
        answer(game, true);
        answer(game, false);
        answer(game, false);
        answer(game, false);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertTrue(text(record, R.id.text_dialog).contains(string(R.string.medium_mostrapunteggio)));
        assertEquals(1, prefs().getInt("sameColor_scoreMedium", -1));
        assertEquals(string(R.string.record_medium_sequence) + " 1", text(game, R.id.recordMediumTextViewSameColor));
        // OK closes the record dialog, leaving the medium summary with 1 as the latest dialog.
        click(record, R.id.btn1);
        assertFalse(record.isShowing());
        assertEquals(summary(1, R.string.medium_mostrapunteggio), text(latestDialog(), R.id.text_dialog));
    }

    @Test
    public void endDialogReplaysOrReturnsToTheStartScreen() {
        SameColorActivity game = play(2);
        answer(game, false);
        answer(game, false);
        answer(game, false);

        // btn1 replays at the same level with errorCount back to 0.
        click(latestDialog(), R.id.btn1);
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertEquals(0, (int) game.errorCount);
        // The replay keeps medium's six smileys in three colours.
        assertEquals(3, smileys(game).size());
        answer(game, false);
        answer(game, false);
        answer(game, false);

        // btn2 returns to the start screen and hides both the game layout and playButton.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.gameLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.playButton.getVisibility());
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        SameColorActivity game = open(SameColorActivity.class).get();
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_sameColor);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        SameColorActivity game = play(1);
        // Back mid-round returns to the start screen and removes the grid background that held the
        // asked colour.
        assertBackReturnsToStartThenLeaves(game, game.startLayout);
        assertEquals(null, game.gridLayout.getBackground());
    }
}
