/*
 * Robolectric tests of the sequence game, driven only through its public fields and the shared
 * helpers. play picks a difficulty and presses start. pictureNumber reads which picture a card
 * shows from the resource its drawable was made from. cardsInOrder sorts the level's cards by that
 * number, and the tests treat that order as the right tapping order. clearLevel and tapWrong first
 * wait out the memorising phase, because the cards are disabled until it ends. Every test moves
 * the paused main-looper clock with idle, then checks the level text, the sounds, the dialogs and
 * the saved preferences.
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
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SequenceActivityTest {

    /**
     * 1 picks easy, 2 picks medium and any other value picks hard. The start click then begins the
     * memorising phase, so callers must wait memorizeSeconds before tapping.
     */
    private static SequenceActivity play(int difficulty) {
        SequenceActivity game = open(SequenceActivity.class).get();
        (difficulty == 1 ? game.easyRadio : difficulty == 2 ? game.mediumRadio : game.hardRadio).performClick();
        game.giocaButton.performClick();
        return game;
    }

    private static int pictureNumber(SequenceActivity game, ImageView card) {
        // Cuts off the first character of the drawable's resource entry name and parses the rest,
        // so an entry such as x7 gives 7. A name whose rest is not a number throws
        // NumberFormatException.
        int picture = shadowOf(card.getDrawable()).getCreatedFromResId();
        return Integer.parseInt(game.getResources().getResourceEntryName(picture).substring(1));
    }

    /**
     * The level's cards in ascending picture order.
     */
    private static List<ImageView> cardsInOrder(SequenceActivity game) {
        List<ImageView> cards = new ArrayList<>();
        // Only the first cardCounts[level] slots of imgView belong to the current level, so slots
        // past that count are never read.
        for (int card = 0; card < game.cardCounts[game.level]; card++) {
            cards.add(game.imgView[card]);
        }
        // Sorts a new list, so imgView itself keeps its order and the activity's state is
        // untouched.
        cards.sort(Comparator.comparingInt(card -> pictureNumber(game, card)));
        return cards;
    }

    private static void clearLevel(SequenceActivity game) {
        // Without this wait the clicks below would hit disabled cards and do nothing.
        idle(game.memorizeSeconds);
        for (ImageView card : cardsInOrder(game)) {
            card.performClick();
        }
    }

    private static void tapWrong(SequenceActivity game) {
        idle(game.memorizeSeconds);
        List<ImageView> cards = cardsInOrder(game);
        // Tapping the highest-numbered card first is out of order, and the tests count it as one
        // error. This only holds when the level deals at least two cards.
        cards.get(cards.size() - 1).performClick();
    }

    @Test
    public void levelsGoUpInOrderAndTheThirdErrorKeepsTheBestLevel() {
        SequenceActivity game = open(SequenceActivity.class).get();
        // The record reads 0 because no score is saved before this test.
        assertEquals(string(R.string.record_easy_sequence) + " 0", text(game, R.id.recordEasyTextViewSequence));
        game.easyRadio.performClick();
        assertEquals(View.VISIBLE, game.giocaButton.getVisibility());
        game.giocaButton.performClick();
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertFalse(game.imgView[0].isEnabled());
        // Easy gives eight seconds to memorise: the first card is disabled before this wait and
        // enabled after it.
        idle(8);
        assertTrue(game.imgView[0].isEnabled());
        assertEquals("0s", game.timerText.getText().toString());

        clearLevel(game);
        assertEquals("1", game.levelText.getText().toString());
        assertEquals(R.raw.change, shadowOf(game.player).getSourceResId());
        clearLevel(game);
        assertEquals("2", game.levelText.getText().toString());
        // An error on level 2 sends the player back to level 1 and plays the quack sound. Two more
        // errors make three in all and end the game.
        tapWrong(game);
        assertEquals("1", game.levelText.getText().toString());
        assertEquals(R.raw.quack, shadowOf(game.player).getSourceResId());
        tapWrong(game);
        tapWrong(game);

        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_sequence), text(end, R.id.title_dialog));
        // The end text carries 2, the best level reached, even though the game ended on level 1.
        assertTrue(text(end, R.id.text_dialog).contains(" 2 "));
        assertEquals(2, prefs().getInt("sequence_scoreEasy", -1));
        assertEquals(string(R.string.record_easy_sequence) + " 2", text(game, R.id.recordEasyTextViewSequence));
        // Opening the scores screen shows that it reads the same saved value.
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresSequenceTextView).startsWith(
                string(R.string.scores_easy) + ": 2\n"));
    }

    @Test
    public void eachLevelDealsDistinctPicturesInDistinctCellsAndTheLastLevelRepeats() {
        SequenceActivity game = play(3);
        // Walks all fifteen levels, 0 to 14, by setting level and calling setupGame directly
        // instead of clearing each level. Each level must deal cardCounts[level] different
        // pictures in as many different cells.
        for (int level = 0; level < 15; level++) {
            game.level = level;
            game.setupGame();
            Set<Integer> pictures = new HashSet<>();
            Set<Integer> cells = new HashSet<>();
            for (int card = 0; card < game.cardCounts[level]; card++) {
                pictures.add(pictureNumber(game, game.imgView[card]));
                cells.add(game.cardPosition[card]);
            }
            assertEquals((int) game.cardCounts[level], pictures.size());
            assertEquals((int) game.cardCounts[level], cells.size());
        }
        clearLevel(game);
        // Clearing the last level, 14, leaves the level at 14, so the last level is dealt again.
        assertEquals("14", game.levelText.getText().toString());
    }

    @Test
    public void harderLevelsGiveLessTimeToMemorise() {
        SequenceActivity medium = play(2);
        // The waits add up from the start click. Medium is still disabled after 4 seconds and
        // enabled after 5. Hard is already enabled after 3.
        idle(4);
        assertFalse(medium.imgView[0].isEnabled());
        idle(1);
        assertTrue(medium.imgView[0].isEnabled());

        SequenceActivity hard = play(3);
        idle(3);
        assertTrue(hard.imgView[0].isEnabled());
    }

    @Test
    public void anErrorNeverDropsBelowTheFirstLevel() {
        SequenceActivity game = play(3);
        tapWrong(game);
        // At level 0 an error still counts in errors, but the level cannot go lower.
        assertEquals(0, (int) game.level);
        assertEquals(1, (int) game.errors);
        assertEquals("0", game.levelText.getText().toString());
    }

    @Test
    public void beatenRecordOpensTheRecordDialogWhoseOkShowsTheEnd() {
        // With a saved hard record of 0, clearing one level reaches 1, which beats it once the
        // three errors end the game.
        prefs().edit().putInt("sequence_scoreHard", 0).commit();
        SequenceActivity game = play(3);
        clearLevel(game);
        tapWrong(game);
        tapWrong(game);
        tapWrong(game);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.fireworksPlayer).getSourceResId());
        assertEquals(1, prefs().getInt("sequence_scoreHard", -1));
        assertEquals(string(R.string.record_hard_Sequence) + " 1", text(game, R.id.recordHardTextViewSequence));
        // OK on the record dialog closes it and shows the usual end dialog.
        click(record, R.id.btn1);
        assertFalse(record.isShowing());
        assertEquals(string(R.string.finish_sequence), text(latestDialog(), R.id.title_dialog));

        // btn1 on the end dialog starts a new game at level 0. Three quick errors there reach only
        // 0, which does not beat the saved 1, so the end dialog comes without a record dialog and
        // the 1 stays.
        click(latestDialog(), R.id.btn1);
        assertEquals(0, (int) game.level);
        tapWrong(game);
        tapWrong(game);
        tapWrong(game);
        assertEquals(string(R.string.finish_sequence), text(latestDialog(), R.id.title_dialog));
        assertEquals(1, prefs().getInt("sequence_scoreHard", -1));
    }

    @Test
    public void endDialogExitReturnsToTheStartScreen() {
        SequenceActivity game = play(3);
        tapWrong(game);
        tapWrong(game);
        tapWrong(game);

        // btn2 on the end dialog leaves the game for the start screen, hides the start button
        // again and resets errors to 0.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.gameLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.giocaButton.getVisibility());
        assertEquals(0, (int) game.errors);
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        SequenceActivity game = open(SequenceActivity.class).get();
        // Info is called with a null view, so it must not use its argument.
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_sequence);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        SequenceActivity game = play(1);
        assertBackReturnsToStartThenLeaves(game, game.startLayout);
        // Going back also leaves the cards disabled.
        assertFalse(game.imgView[0].isEnabled());
    }
}
