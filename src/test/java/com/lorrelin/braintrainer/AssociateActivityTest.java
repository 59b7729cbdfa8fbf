/*
 * Robolectric tests of the image association game. They drive play without reading the screen:
 * matching picks cells by comparing the activity's colorIds or shapeIds entries with the
 * example's. They check scoring per board of four matches, the stored best score under
 * associate_score4, the record and end dialogs, and their buttons. They also check the info dialog
 * and the back key.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AssociateActivityTest {

    /**
     * Calls start with a null view instead of pressing the button, so the game is on its first
     * board when this returns.
     */
    private static AssociateActivity play() {
        AssociateActivity game = open(AssociateActivity.class).get();
        game.start(null);
        return game;
    }

    /**
     * The board cells whose image shares the example's colour, or its shape when the example is a
     * plain shape.
     */
    private static List<View> matching(AssociateActivity game, boolean match) {
        // An example whose colorIds entry is 0 is matched by shape; any other example is matched
        // by colour. For example, with colorIds 0 for the example, cells are compared by their
        // shapeIds values.
        boolean byShape = game.colorIds.get(game.exampleIndex) == 0;
        List<Integer> keys = byShape ? game.shapeIds : game.colorIds;
        List<View> cells = new ArrayList<>();
        // A board always has 16 cells, as the permutation test asserts.
        for (int cell = 0; cell < 16; cell++) {
            // cellImageIndex maps a cell to an image index, and both key lists are indexed by
            // image, so a cell matches when its key equals the example's key.
            boolean same = keys.get(game.cellImageIndex[cell]).equals(keys.get(game.exampleIndex));
            if (same == match) {
                cells.add(game.cellViews[cell]);
            }
        }
        return cells;
    }

    private static void clearBoard(AssociateActivity game) {
        // The list is taken before any click, so the new board drawn after the fourth match does
        // not change which views get clicked.
        for (View cell : matching(game, true)) {
            cell.performClick();
        }
    }

    @Test
    public void fourMatchesScoreAPointAndTheFirstResultIsKept() {
        AssociateActivity game = open(AssociateActivity.class).get();
        // Before any game the record label reads 0.
        assertEquals(string(R.string.record_associate) + " 0", text(game, R.id.recordTextViewAssociate));
        game.start(null);
        assertEquals(View.VISIBLE, game.giocoLayout.getVisibility());
        assertEquals(16, game.imageGrid.getChildCount());
        List<View> right = matching(game, true);
        assertEquals(4, right.size());

        // Clicking the same right cell twice, then one wrong cell, leaves the count at 1. Repeats
        // are not counted, and a miss plays the quack sound without resetting the count.
        right.get(0).performClick();
        right.get(0).performClick();
        matching(game, false).get(0).performClick();
        assertEquals(1, (int) game.pairCount);
        assertEquals(R.raw.quack, shadowOf(game.mediaPlayer).getSourceResId());
        // The fourth distinct match scores a point, resets pairCount to 0 and draws a new board
        // that again has four matches.
        right.get(1).performClick();
        right.get(2).performClick();
        right.get(3).performClick();
        assertEquals("1", game.scoreTextView.getText().toString());
        assertEquals(0, (int) game.pairCount);
        assertEquals(4, matching(game, true).size());
        // The end dialog checked next shows that advancing the clock by 30 seconds ends the game.
        idle(30);

        Dialog end = latestDialog();
        assertEquals(string(R.string.associate_finish), text(end, R.id.title_dialog));
        assertEquals(string(R.string.indovinato_somma) + " 1", text(end, R.id.text_dialog));
        // The best score is stored as a string, and a first result of 1 beats the empty starting
        // value.
        assertEquals("1", prefs().getString("associate_score4", ""));
        assertEquals(string(R.string.record_associate) + " 1", text(game, R.id.recordTextViewAssociate));
        assertEquals(R.raw.endoftime, shadowOf(game.mediaPlayer).getSourceResId());
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresAssImagesTextView).endsWith(": 1"));
    }

    @Test
    public void eachBoardIsAPermutationOfTheSixteenShapesWithAPlainExample() {
        AssociateActivity game = play();
        // buildBoard is called directly to check 30 fresh boards without playing them.
        for (int board = 0; board < 30; board++) {
            Set<Integer> images = new HashSet<>();
            for (int cell = 0; cell < 16; cell++) {
                images.add(game.cellImageIndex[cell]);
            }
            // Sixteen distinct image indices over sixteen cells means each board is a permutation.
            assertEquals(16, images.size());
            // The example index lies in 16 to 23, outside the images placed on the board.
            assertTrue(game.exampleIndex >= 16 && game.exampleIndex < 24);
            assertEquals(4, matching(game, true).size());
            game.buildBoard();
        }
    }

    @Test
    public void beatenRecordOpensTheRecordDialogWhoseOkShowsTheEnd() {
        // A stored best of 1 makes the two boards cleared below, worth 2 points, a new record.
        prefs().edit().putString("associate_score4", "1").commit();
        AssociateActivity game = play();
        clearBoard(game);
        clearBoard(game);
        idle(30);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.fireworksPlayer).getSourceResId());
        assertEquals("2", prefs().getString("associate_score4", ""));
        // The record dialog's btn1 closes it and then shows the regular end dialog with the score.
        click(record, R.id.btn1);
        assertFalse(record.isShowing());
        assertEquals(string(R.string.indovinato_somma) + " 2", text(latestDialog(), R.id.text_dialog));
        assertEquals(string(R.string.record_assColor) + " 2", text(game, R.id.recordTextViewAssociate));

        // btn2 on this game's end dialog starts a new game. A single board then gives 1, which
        // does not beat 2, so only the end dialog appears and the stored value stays.
        click(latestDialog(), R.id.btn2);
        clearBoard(game);
        idle(30);
        assertEquals(string(R.string.associate_finish), text(latestDialog(), R.id.title_dialog));
        assertEquals("2", prefs().getString("associate_score4", ""));
    }

    @Test
    public void endDialogReplaysOrReturnsToTheStartScreen() {
        AssociateActivity game = play();
        // One board cleared scores 1, and the two extra matches leave the next board unfinished
        // when the time runs out.
        clearBoard(game);
        matching(game, true).get(0).performClick();
        matching(game, true).get(1).performClick();
        idle(30);

        // btn2 starts a new game with the score reset to 0.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.giocoLayout.getVisibility());
        assertEquals("0", game.scoreTextView.getText().toString());
        // The unfinished board's matches are not carried over to the new board.
        matching(game, true).get(0).performClick();
        matching(game, true).get(1).performClick();
        assertEquals("0", game.scoreTextView.getText().toString());
        idle(30);

        // btn1 leaves the game and shows the start screen instead.
        click(latestDialog(), R.id.btn1);
        assertEquals(View.VISIBLE, game.inizioLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.giocoLayout.getVisibility());
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        AssociateActivity game = open(AssociateActivity.class).get();
        // Info is called with a null view; the helper checks that both the OK button and the back
        // key close the dialog.
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_associate);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        AssociateActivity game = play();
        // Back from a running game shows the start layout first; a second back leaves the
        // activity.
        assertBackReturnsToStartThenLeaves(game, game.inizioLayout);
    }
}
