/*
 * Robolectric tests of the colour word game. The helpers decide whether the word on screen names
 * the picture's colour from the picture's resource name, then press ok or no. They check the
 * "right/total" score, the smile and sound feedback, and the timer tint after 10 seconds. They
 * also check the end after 30 seconds, the best score stored as an int under associaColori_score,
 * the record dialog, replay, info and back.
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

@RunWith(RobolectricTestRunner.class)
public class AssociateColorsActivityTest {

    private static AssociateColorsActivity play() {
        AssociateColorsActivity game = open(AssociateColorsActivity.class).get();
        game.play(null);
        return game;
    }

    /**
     * Whether the word names the colour of the shown picture, read from the picture's resource
     * name and the word on screen.
     */
    private static boolean wordNamesThePicture(AssociateColorsActivity game) {
        // Robolectric's shadow records the resource id a drawable was made from; its entry name
        // identifies the picture.
        int picture = shadowOf(game.fotoImageView.getDrawable()).getCreatedFromResId();
        String name = game.getResources().getResourceEntryName(picture);
        // Any picture without one of the four suffixes counts as white. For example, an entry name
        // ending in _verde expects the green word.
        String colour = name.endsWith("_blu") ? string(R.string.colors_blue)
                : name.endsWith("_verde") ? string(R.string.colors_green)
                : name.endsWith("_rosso") ? string(R.string.colors_red)
                : name.endsWith("_giallo") ? string(R.string.colors_yellow)
                : string(R.string.colors_white);
        return colour.equals(game.coloreTextView.getText().toString());
    }

    private static void answer(AssociateColorsActivity game, boolean right) {
        // Ok is pressed when the word's truth equals the wanted result. With right false and a
        // word that does not name the picture, ok is pressed, which is a wrong answer.
        if (wordNamesThePicture(game) == right) {
            game.okButton.performClick();
        } else {
            game.noButton.performClick();
        }
    }

    @Test
    public void answersCountAndTheFirstResultIsKept() {
        AssociateColorsActivity game = open(AssociateColorsActivity.class).get();
        assertEquals(string(R.string.record_assColor) + " 0", text(game, R.id.recordTextViewAssColor));
        game.play(null);
        assertEquals(View.VISIBLE, game.gameConstraintLayout.getVisibility());

        // A right answer gives "1/1", the green smile and the change sound.
        answer(game, true);
        assertEquals("1/1", game.scoreTextView.getText().toString());
        assertEquals(R.drawable.smile_verde, shadowOf(game.smileImageView.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.change, shadowOf(game.soundEffect).getSourceResId());
        // A wrong answer still counts as a question, giving "1/2" with the wrong smile and the
        // quack sound.
        answer(game, false);
        assertEquals("1/2", game.scoreTextView.getText().toString());
        assertEquals(R.drawable.smile_wrong, shadowOf(game.smileImageView.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.quack, shadowOf(game.soundEffect).getSourceResId());
        // Ten seconds in, the timer's tint has turned orange.
        idle(10);
        assertEquals(game.getColor(android.R.color.holo_orange_light), game.timerTextView.getBackgroundTintList().getDefaultColor());
        // Twenty more seconds, 30 in all, end the game: answers are blocked and the first result,
        // 1, is stored.
        idle(20);

        Dialog end = latestDialog();
        assertEquals(string(R.string.finish_colori), text(end, R.id.title_dialog));
        assertEquals(string(R.string.indovinato_colori) + " 1 " + string(R.string.ascociation_colors) + " 2",
                text(end, R.id.text_dialog));
        assertFalse(game.okButton.isClickable());
        assertEquals(1, prefs().getInt("associaColori_score", -1));
        assertEquals(string(R.string.record_assColor) + " 1", text(game, R.id.recordTextViewAssColor));
        assertTrue(text(open(ScoresActivity.class).get(), R.id.scoresAssColorsTextView).endsWith(": 1"));
    }

    @Test
    public void okScoresOnlyWhenTheWordNamesThePictureColourAndNoOnlyWhenNot() {
        AssociateColorsActivity game = play();
        int expected = 0;
        // Ok and no alternate over 40 questions, so both buttons are tried on both kinds of
        // question.
        for (int question = 0; question < 40; question++) {
            boolean same = wordNamesThePicture(game);
            boolean pressOk = question % 2 == 0;
            (pressOk ? game.okButton : game.noButton).performClick();
            // A point is given when ok meets a naming word or no meets a wrong one. For example,
            // after three questions with two points the text is "2/3".
            expected += same == pressOk ? 1 : 0;
            assertEquals(expected + "/" + (question + 1), game.scoreTextView.getText().toString());
        }
    }

    @Test
    public void beatenRecordOpensTheRecordDialogWhoseOkShowsTheEnd() {
        // A stored best of 1 makes two right answers a new record.
        prefs().edit().putInt("associaColori_score", 1).commit();
        AssociateColorsActivity game = play();
        answer(game, true);
        answer(game, true);
        idle(30);

        Dialog record = latestDialog();
        assertEquals(string(R.string.record_coppieImg), text(record, R.id.title_dialog));
        assertEquals(R.raw.fireworks_corto, shadowOf(game.firework).getSourceResId());
        assertEquals(2, prefs().getInt("associaColori_score", -1));
        // The record dialog's btn1 closes it and then shows the end dialog, while the record label
        // updates to 2.
        click(record, R.id.btn1);
        assertFalse(record.isShowing());
        assertEquals(string(R.string.finish_colori), text(latestDialog(), R.id.title_dialog));
        assertEquals(string(R.string.record_assColor) + " 2", text(game, R.id.recordTextViewAssColor));

        // In this game btn1 on the end dialog replays. Two right answers then equal the record of
        // 2 but do not beat it, so only the end dialog appears.
        click(latestDialog(), R.id.btn1);
        answer(game, true);
        answer(game, true);
        idle(30);
        assertEquals(string(R.string.finish_colori), text(latestDialog(), R.id.title_dialog));
    }

    @Test
    public void endDialogReplaysOrReturnsToTheStartScreen() {
        AssociateColorsActivity game = play();
        // A game with no answers still ends after 30 seconds.
        idle(30);

        // A replay makes the buttons clickable again, resets the score to "0/0" and resets the
        // timer tint to green.
        click(latestDialog(), R.id.btn1);
        assertEquals(View.VISIBLE, game.gameConstraintLayout.getVisibility());
        assertTrue(game.okButton.isClickable());
        assertEquals("0/0", game.scoreTextView.getText().toString());
        assertEquals(game.getColor(android.R.color.holo_green_light), game.timerTextView.getBackgroundTintList().getDefaultColor());
        idle(30);

        // btn2 returns to the start screen.
        click(latestDialog(), R.id.btn2);
        assertEquals(View.VISIBLE, game.inizioConstraintLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.gameConstraintLayout.getVisibility());
    }

    @Test
    public void infoClosesWithOkAndWithBack() {
        AssociateColorsActivity game = open(AssociateColorsActivity.class).get();
        assertInfoClosesWithOkAndBack(() -> game.Info(null), R.string.info_associateColors);
    }

    @Test
    public void backLeavesTheGameForTheStartScreenThenLeaves() {
        AssociateColorsActivity game = play();
        assertBackReturnsToStartThenLeaves(game, game.inizioConstraintLayout);
    }
}
