/*
 * Opens the memory and speed submenus, checking each game button's background drawable and the
 * activity its click starts, through assertOpens. It then fills preferences with a mix of int and
 * string records and checks how the scores screen lays them out. Games with levels list them one
 * per line, while the single-record games show one line that starts with a newline. Any key left
 * unset shows 0.
 */
package com.lorrelin.braintrainer;

import static com.lorrelin.braintrainer.TestSupport.open;
import static com.lorrelin.braintrainer.TestSupport.prefs;
import static com.lorrelin.braintrainer.TestSupport.string;
import static com.lorrelin.braintrainer.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The memory and speed menus and the scores screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Checks the background before clicking, then takes the next started activity from the menu's
     * shadow, so each call consumes exactly the intent its own click produced.
     */
    private static void assertOpens(Activity menu, Button button, int background, Class<?> game) {
        assertEquals(background, resId(button.getBackground()));
        button.performClick();
        assertEquals(game.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memoryMenuLoadsItsImagesAndOpensItsFourGames() {
        MemoriaActivity menu = open(MemoriaActivity.class).get();

        assertEquals(R.drawable.mio_brain_memoria, resId(menu.coverImageView.getDrawable()));
        assertOpens(menu, menu.sequenceImagesButton, R.drawable.sequence_alpha, SequenceActivity.class);
        assertOpens(menu, menu.sequencePairsButton, R.drawable.coppieimmagini_alpha, CoppieImmaginiActivity.class);
        assertOpens(menu, menu.sequenceNumbersButton, R.drawable.doveera_alpha, DoveEraActivity.class);
        assertOpens(menu, menu.sameColorButton, R.drawable.samecolor_alpha, SameColorActivity.class);
    }

    @Test
    public void speedMenuLoadsItsImagesAndOpensItsFourGames() {
        SpeedActivity menu = open(SpeedActivity.class).get();

        // The speed cover is looked up by id rather than through a field.
        assertEquals(R.drawable.mio_brain_corre, resId(((ImageView) menu.findViewById(R.id.speedCopertinaImageView)).getDrawable()));
        assertOpens(menu, menu.calcoliButton, R.drawable.somme_alpha, SommaActivity.class);
        assertOpens(menu, menu.associaImgButton, R.drawable.associa_alpha, AssociateActivity.class);
        assertOpens(menu, menu.associaColoriButton, R.drawable.associa_colori_alpha, AssociateColorsActivity.class);
        assertOpens(menu, menu.immaginiButton, R.drawable.uguale_alpha, DifferenceActivity.class);
    }

    @Test
    public void scoresShowTheSavedRecordsAndZeroWhereNone() {
        // Most records are ints, but coppieImmagini_score6 holds a time string such as "01:05" and
        // associate_score4 a number as a string; the other games' keys are left unset to show the
        // 0 default.
        prefs().edit()
                .putInt("sequence_scoreMedium", 7)
                .putString("coppieImmagini_score6", "01:05")
                .putInt("somma_scoreEasy", 12)
                .putString("associate_score4", "3")
                .putInt("associaColori_score", 9)
                .putInt("difference_score", 11)
                .putInt("sameColor_scoreHard", 4)
                .putInt("doveera_scoreEasy", 5)
                .commit();
        ScoresActivity scores = open(ScoresActivity.class).get();
        String easy = string(R.string.scores_easy) + ": ";
        String medium = string(R.string.scores_medium) + ": ";
        String hard = string(R.string.scores_hard) + ": ";
        String record = "\n" + string(R.string.scores_record) + ": ";

        // Sequence, DoveEra and SameColor list easy, medium and hard. Coppie and Somme list only
        // easy and hard, with coppieImmagini_score6 shown on the hard line. The two associate
        // games and the difference game show one record line.
        assertEquals(easy + "0\n" + medium + "7\n" + hard + "0", text(scores, R.id.scoresSequenceTextView));
        assertEquals(easy + "0\n" + hard + "01:05", text(scores, R.id.scoresCoppieTextView));
        assertEquals(easy + "5\n" + medium + "0\n" + hard + "0", text(scores, R.id.scoresDoveEraTextView));
        assertEquals(easy + "0\n" + medium + "0\n" + hard + "4", text(scores, R.id.scoresSameColorTextView));
        assertEquals(easy + "12\n" + hard + "0", text(scores, R.id.scoresSommeTextView));
        assertEquals(record + "3", text(scores, R.id.scoresAssImagesTextView));
        assertEquals(record + "9", text(scores, R.id.scoresAssColorsTextView));
        assertEquals(record + "11", text(scores, R.id.scoresSameTextView));
    }
}
