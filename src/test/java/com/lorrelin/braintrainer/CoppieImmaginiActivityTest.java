/*
 * Robolectric tests of the memory pairs game. openShown makes the window visible so the
 * chronometer runs, and pairs groups the face-down cards by the resource id of their face picture.
 * findAll then turns each unfound pair while advancing the clock. The tests check the
 * "found/total" counter and the turned-card count in the end text. They also check the best time
 * stored as a string per grid size (coppieImmagini_score4 easy, coppieImmagini_score6 hard), the
 * strictly shorter time rule, the record dialog, replay and back.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoppieImmaginiActivityTest {

    /**
     * Opens the game with its window shown, as the window manager does on a device: the
     * chronometer ticks only in a visible window.
     */
    private static CoppieImmaginiActivity openShown() {
        CoppieImmaginiActivity game = open(CoppieImmaginiActivity.class).get();
        // dispatchAppVisibility is a hidden ViewRootImpl method, so it is reached by reflection;
        // idle(0) follows so the change is handled before the test goes on.
        ReflectionHelpers.callInstanceMethod(game.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        idle(0);
        return game;
    }

    private static CoppieImmaginiActivity play(boolean hard) {
        CoppieImmaginiActivity game = openShown();
        (hard ? game.hardButton : game.easyButton).performClick();
        game.giocaButton.performClick();
        return game;
    }

    /**
     * The cards grouped by the picture on their face.
     */
    private static List<List<ImageView>> pairs(CoppieImmaginiActivity game) {
        Map<Integer, List<ImageView>> byPicture = new HashMap<>();
        // Cards are numbered from 1 to gridSize squared. An easy grid of 4 gives 16 cards in 8
        // pairs, and a hard grid of 6 gives 36 cards in 18 pairs.
        for (int card = 1; card <= game.gridSize * game.gridSize; card++) {
            ImageView front = game.frontImages[card];
            // Cards with the same face picture share a resource id, so each list holds the two
            // cards of one pair.
            byPicture.computeIfAbsent(shadowOf(front.getDrawable()).getCreatedFromResId(), k -> new ArrayList<>()).add(front);
        }
        return new ArrayList<>(byPicture.values());
    }

    private static void findAll(CoppieImmaginiActivity game, long secondsPerPair) {
        for (List<ImageView> pair : pairs(game)) {
            // A found pair is no longer clickable and is skipped.
            if (!pair.get(0).isClickable()) {
                continue;
            }
            // The clock moves before each pair, so the finish time grows with secondsPerPair.
            idle(secondsPerPair);
            pair.get(0).performClick();
            pair.get(1).performClick();
        }
    }

    @Test
    public void matchingPairsStayOpenAndTheFirstTimeIsKept() {
        CoppieImmaginiActivity game = openShown();
        // Before any game the easy record reads "0s".
        assertEquals(string(R.string.record_easy_coppie) + " 0s", text(game, R.id.recordEasyTextCoppie));
        game.easyButton.performClick();
        assertEquals(View.VISIBLE, game.giocaButton.getVisibility());
        game.giocaButton.performClick();
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertEquals("0/8", game.numMosseTextView.getText().toString());
        List<List<ImageView>> pairs = pairs(game);
        assertEquals(8, pairs.size());

        // Two cards from different pairs are turned, and the counter stays at "0/8".
        pairs.get(0).get(0).performClick();
        pairs.get(1).get(0).performClick();
        assertEquals("0/8", game.numMosseTextView.getText().toString());
        idle(1);
        // After a second the unmatched cards can be turned again.
        assertTrue(pairs.get(0).get(0).isEnabled());
        pairs.get(0).get(0).performClick();
        pairs.get(0).get(1).performClick();
        // A matched pair raises the counter and stays face up, no longer clickable.
        assertEquals("1/8", game.numMosseTextView.getText().toString());
        assertFalse(pairs.get(0).get(0).isClickable());
        String started = game.cronometro.getText().toString();
        idle(4);
        // The chronometer moves while the game runs.
        assertNotEquals(started, game.cronometro.getText().toString());
        findAll(game, 1);

        String time = game.cronometro.getText().toString();
        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_coppieImg), text(end, R.id.title_dialog));
        // 18 counts every card turned: 2 for the mismatch, 2 for the first pair and 14 for the
        // other seven pairs.
        assertEquals(string(R.string.took_coppieImg) + " " + time + "s " + string(R.string.and_coppieImg) + " 18 "
                + string(R.string.moves_coppieImg), text(end, R.id.text_dialog));
        // The stored best is the chronometer text itself.
        assertEquals(time, prefs().getString("coppieImmagini_score4", ""));
        assertEquals(string(R.string.record_easy_coppie) + " " + time + "s", text(game, R.id.recordEasyTextCoppie));
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
        // The scores screen lists the easy best first.
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresCoppieTextView).startsWith(
                string(R.string.scores_easy) + ": " + time + "\n"));
    }

    @Test
    public void onlyAStrictlyShorterTimeIsBetter() {
        CoppieImmaginiActivity game = open(CoppieImmaginiActivity.class).get();

        assertTrue(game.isBetterTime("00:45", "00:52"));
        // Times compare across a minute boundary, so "00:59" beats "01:05".
        assertTrue(game.isBetterTime("00:59", "01:05"));
        assertFalse(game.isBetterTime("01:05", "00:59"));
        // An equal time is not better.
        assertFalse(game.isBetterTime("00:52", "00:52"));
    }

    @Test
    public void fasterTimeOpensTheRecordDialogAndReplayKeepsTheSize() {
        // A stored hard best of "09:59" is beaten by a game played with no clock advance.
        prefs().edit().putString("coppieImmagini_score6", "09:59").commit();
        CoppieImmaginiActivity game = play(true);
        assertEquals(18, pairs(game).size());
        findAll(game, 0);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.mp).getSourceResId());
        String time = game.cronometro.getText().toString();
        assertEquals(time, prefs().getString("coppieImmagini_score6", ""));
        assertEquals(string(R.string.record_hard_coppie) + " " + time + "s", text(game, R.id.recordHardTextCoppie));
        // The record dialog's btn1 leads to the end dialog.
        click(record, R.id.btn1);
        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_coppieImg), text(end, R.id.title_dialog));

        // Replay keeps the hard grid: the counter restarts at "0/18".
        click(end, R.id.btn1);
        assertEquals(View.VISIBLE, game.gameLayout.getVisibility());
        assertEquals("0/18", game.numMosseTextView.getText().toString());
        findAll(game, 1);
        assertEquals(string(R.string.finish_coppieImg), text(latestDialog(), R.id.title_dialog));
        // The replay takes at least 18 seconds, one per pair, so it does not beat the stored time
        // and the value stays.
        assertEquals(time, prefs().getString("coppieImmagini_score6", ""));
        // btn2 returns to the start screen.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.startLayout.getVisibility());
    }

    @Test
    public void aCardLeftTurnedByBackDoesNotCountInTheNextGame() {
        CoppieImmaginiActivity game = play(false);
        pairs(game).get(0).get(0).performClick();
        // Back is pressed with one card still turned.
        game.onBackPressed();
        game.easyButton.performClick();
        game.giocaButton.performClick();

        findAll(game, 0);
        // Every pair of the new game is found, so the card turned before back was not held over to
        // spoil a match.
        assertEquals("8/8", game.numMosseTextView.getText().toString());
        assertEquals(string(R.string.finish_coppieImg), text(latestDialog(), R.id.title_dialog));
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        CoppieImmaginiActivity game = open(CoppieImmaginiActivity.class).get();
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_coppieImmagini);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        CoppieImmaginiActivity game = play(false);
        // After back the play button is hidden again, so a difficulty must be picked before
        // playing.
        assertBackReturnsToStartThenLeaves(game, game.startLayout);
        assertEquals(View.INVISIBLE, game.giocaButton.getVisibility());
    }
}
