/*
 * Helpers the game tests share. open builds the main menu before the screen under test, and it
 * runs allowSounds first, so every activity starts with working media players. prefs, text and
 * string read the app's state and resources. click and idle move the paused Robolectric main
 * looper, which is what fires the games' delayed work and timers. latestDialog and the two assert
 * helpers inspect whichever dialog was shown last.
 */
package com.lorrelin.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What the tests share: opening screens as the program does, the app's preferences, dialogs and
 * the clock.
 */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * The host's setting that lets every sound play under Robolectric.
     */
    static void allowSounds() {
        // Reports every media source as 500 ms long with no preparation delay. Without a media
        // info, Robolectric's shadow player rejects the sources the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Starts the main menu and gives it focus, which sets screenWidth, isTablet and soundOn.
     */
    static ActivityController<MainActivity> mainMenu() {
        allowSounds();
        // setup takes the activity through create, start, resume and visible. Focus is then given
        // separately.
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
    }

    /**
     * Reaches a screen as the program does: the main menu first, then the screen, with focus.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // The menu's controller is thrown away: only what building it sets up matters to the
        // screen opened next.
        mainMenu();
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true);
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        // The file named after the package, opened in private mode, is where the tests expect the
        // games' record keys such as sequence_scoreEasy.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView in the activity, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling for zero seconds runs work the click posted to the looper, such as opening the
        // next dialog, without moving the clock.
        idle(0);
    }

    static void pressBack(Dialog dialog) {
        // Sends only the key-up event for back, and the tests expect the dialog to close on it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The game's Info dialog shows its text and closes with OK, and again with the back key.
     */
    static void assertInfoClosesWithOkAndBack(Runnable openInfo, int infoText) {
        openInfo.run();
        Dialog info = latestDialog();
        assertEquals(string(infoText), text(info, R.id.text_dialog));
        click(info, R.id.btn1);
        assertFalse(info.isShowing());

        openInfo.run();
        Dialog again = latestDialog();
        // A second Info call must build a new dialog, not show the closed one again.
        assertNotSame(info, again);
        pressBack(again);
        assertFalse(again.isShowing());
    }

    /**
     * Back during a round shows the start screen and stops the round, so no end dialog follows;
     * back on the start screen leaves the game.
     */
    static void assertBackReturnsToStartThenLeaves(Activity game, View startLayout) {
        Dialog before = latestDialog();
        game.onBackPressed();
        assertEquals(View.VISIBLE, startLayout.getVisibility());
        // Thirty seconds would have ended any round still running, so finding the same last dialog
        // proves that no end dialog opened.
        idle(30);
        assertSame(before, latestDialog());

        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    static void idle(long seconds) {
        // Moves the paused main-looper clock forward and runs every task that falls due, in time
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
