/*
 * Shows the saved best scores for the games. onCreate reads every score once from the app's
 * private SharedPreferences and builds one multi-line label per game. It also sets the sequence
 * label's width from the screen width. onWindowFocusChanged measures the width again and picks
 * text sizes from four width bands. Because scores are read only in onCreate, a score saved while
 * this screen stays open appears only after the activity is created again.
 */
package com.lorrelin.braintrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ScoresActivity extends AppCompatActivity {

    /**
     * The preference file is named after the package; the keys read in onCreate must match the
     * ones used when the scores were saved.
     */
    public SharedPreferences preferences;
    // letti da shared preferences
    public Integer sequenceEasyScore;
    public Integer sequenceMediumScore;
    public Integer sequenceHardScore;
    public Integer sumEasyScore;
    public Integer sumHardScore;
    public Integer associateColorsScore;
    public Integer differenceScore;
    public Integer sameColorEasyScore;
    public Integer sameColorHardScore;
    public Integer sameColorMediumScore;
    public Integer doveEraEasyScore;
    public Integer doveEraMediumScore;
    public Integer doveEraHardScore;
    /**
     * These three scores are read as strings, not ints. getString throws ClassCastException if a
     * key holds another type, so the values must be saved as strings.
     */
    public String pairsScore4;
    public String pairsScore6;
    public String associateImagesScore;
    // text views
    public TextView sequenceTextView ;
    public TextView pairsTextView;
    public TextView sumTextView;
    public TextView associateImagesTextView;
    public TextView associateColorsTextView ;
    public TextView sameTextView ;
    public TextView sameColorTextView;
    public TextView doveEraTextView;
    /**
     * These two labels never get text here; onWindowFocusChanged sizes them separately from the
     * score labels.
     */
    public TextView speedTextView ;
    public TextView memoryTextView ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);

        // acquisizione text views
        sequenceTextView = findViewById(R.id.scoresSequenceTextView);
        pairsTextView = findViewById(R.id.scoresCoppieTextView);
        sumTextView = findViewById(R.id.scoresSommeTextView);
        associateImagesTextView = findViewById(R.id.scoresAssImagesTextView);
        associateColorsTextView = findViewById(R.id.scoresAssColorsTextView);
        sameTextView = findViewById(R.id.scoresSameTextView);
        sameColorTextView = findViewById(R.id.scoresSameColorTextView);
        doveEraTextView = findViewById(R.id.scoresDoveEraTextView);
        speedTextView = findViewById(R.id.scoresVelocitaTextView);
        memoryTextView = findViewById(R.id.scoresMemoriaTextView);

        // acquisizione punteggi salvati
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // getInt returns the default 0 when no score has been saved under the key.
        sequenceEasyScore = preferences.getInt("sequence_scoreEasy", 0);
        sequenceMediumScore = preferences.getInt("sequence_scoreMedium", 0);
        sequenceHardScore = preferences.getInt("sequence_scoreHard", 0);

        // The default here is the string "0", so an unsaved score reads the same as an unsaved int
        // score.
        pairsScore4 = preferences.getString("coppieImmagini_score4", "0");
        pairsScore6 = preferences.getString("coppieImmagini_score6", "0");

        sumEasyScore = preferences.getInt("somma_scoreEasy", 0);
        sumHardScore = preferences.getInt("somma_scoreHard", 0);

        associateImagesScore = preferences.getString("associate_score4", "0");
        associateColorsScore = preferences.getInt("associaColori_score", 0);

        differenceScore = preferences.getInt("difference_score", 0);

        sameColorEasyScore = preferences.getInt("sameColor_scoreEasy", 0);
        sameColorMediumScore = preferences.getInt("sameColor_scoreMedium", 0);
        sameColorHardScore = preferences.getInt("sameColor_scoreHard", 0);

        doveEraEasyScore = preferences.getInt("doveera_scoreEasy", 0);
        doveEraMediumScore = preferences.getInt("doveera_scoreMedium", 0);
        doveEraHardScore = preferences.getInt("doveera_scoreHard", 0);

        // ottiene larghezza schermo (tablet, telefono, ecc.)
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Only the sequence label gets an explicit width, 2.7/4 of the screen. For example, 1080
        // px gives 729 px and 720 px gives 486 px, with the int cast dropping any fraction.
        int width = displayMetrics.widthPixels;
        // ----------- SEQUENZA ---------
        sequenceTextView.setWidth((int)(2.7*width/4.));
        // Every difficulty line ends with a newline except the last, so the label shows easy,
        // medium and hard on three lines with no blank line at the end.
        String easyString = getString(R.string.scores_easy) + ": " +
                sequenceEasyScore + "\n";
        String mediumString = getString(R.string.scores_medium) + ": " +
                sequenceMediumScore + "\n";
        String hardString = getString(R.string.scores_hard) + ": " +
                sequenceHardScore;
        sequenceTextView.setText(easyString +
                mediumString +
                hardString);

        // ----------- Same Color ---------
        String easyStringColors = getString(R.string.scores_easy) + ": " +
                sameColorEasyScore + "\n";
        // The same three-line easy, medium and hard layout is used for the same-color scores.
        String mediumStringColors = getString(R.string.scores_medium) + ": " +
                sameColorMediumScore + "\n";
        String hardStringColors = getString(R.string.scores_hard) + ": " +
                sameColorHardScore;
        sameColorTextView.setText(easyStringColors +
                mediumStringColors +
                hardStringColors);

        // ----------- Coppie ---------
        pairsTextView.setText(
                getString(R.string.scores_easy) + ": " +
                pairsScore4
                + "\n" +
                getString(R.string.scores_hard) + ": " +
                pairsScore6
        );

        // ----------- Somma ---------
        sumTextView.setText(
                getString(R.string.scores_easy) + ": " +
                sumEasyScore
                + "\n" +
                getString(R.string.scores_hard) + ": " +
                sumHardScore
        );

        // ----------- Associa Immagini (associate) ---------
        associateImagesTextView.setText(
                "\n" +
                getString(R.string.scores_record) + ": " +
                        associateImagesScore
        );

        // ----------- Associa Colori (associate) ---------
        associateColorsTextView.setText(
                "\n" +
                        getString(R.string.scores_record) + ": " +
                        associateColorsScore
        );

        // ----------- case Uguali (difference) ---------
        sameTextView.setText(
                "\n" +
                getString(R.string.scores_record) + ": " +
                differenceScore
        );

        // ----------- Dove Era ---------
        doveEraTextView.setText(
                getString(R.string.scores_easy) + ": " +
                doveEraEasyScore +
                "\n" +
                getString(R.string.scores_medium) + ": " +
                doveEraMediumScore +
                "\n" +
                getString(R.string.scores_hard) + ": " +
                doveEraHardScore
        );

    }

    /**
     * Computes the screen width again on each focus change and applies text sizes in sp, the unit
     * setTextSize(float) uses.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Logs the width at info level under the tag "width", which shows which band a device
        // falls into.
        Log.i("width", String.valueOf(width));

        // dimensioni dei caratteri in base alla larghezza dello schermo
        float txbig = 28 ;
        // These values are defaults; the first two bands overwrite txbig and txsmall before using
        // them.
        float txmedium = 24;
        float txsmall = 16;

        // Widths below 800 px: score labels get 14, the memory and speed labels 22.
        if (width < 800) {
            txbig = 22;
            txsmall = 14;

            sequenceTextView.setTextSize(txsmall);
            pairsTextView.setTextSize(txsmall);
            sumTextView.setTextSize((txsmall));
            associateImagesTextView.setTextSize(txsmall);
            associateColorsTextView.setTextSize(txsmall);
            sameTextView.setTextSize(txsmall);
            sameColorTextView.setTextSize(txsmall);
            doveEraTextView.setTextSize((txsmall));

            memoryTextView.setTextSize(txbig);
            speedTextView.setTextSize(txbig);
        }
        else if(width > 1000 && width < 1199) {
            // Widths from 1001 to 1198 px: score labels get 17, the memory and speed labels 26.
            txbig = 26;
            txsmall = 17;

            sequenceTextView.setTextSize(txsmall);
            pairsTextView.setTextSize(txsmall);
            sumTextView.setTextSize((txsmall));
            associateImagesTextView.setTextSize(txsmall);
            associateColorsTextView.setTextSize(txsmall);
            sameTextView.setTextSize(txsmall);
            sameColorTextView.setTextSize(txsmall);
            doveEraTextView.setTextSize((txsmall));

            memoryTextView.setTextSize(txbig);
            speedTextView.setTextSize(txbig);
        }
        else if (width > 1199) {
            // From 1200 px up, score labels get 28. memoryTextView and speedTextView are not set
            // in this branch, so they keep their current size.
            sequenceTextView.setTextSize(txbig);
            pairsTextView.setTextSize(txbig);
            sumTextView.setTextSize((txbig));
            associateImagesTextView.setTextSize(txbig);
            associateColorsTextView.setTextSize(txbig);
            sameTextView.setTextSize(txbig);
            sameColorTextView.setTextSize(txbig);
            doveEraTextView.setTextSize((txbig));
        }
        else {
            // Reached for 800 to 1000 px and for exactly 1199 px, which neither bound above
            // includes: score labels get 16, the memory and speed labels 24.
            sequenceTextView.setTextSize(txsmall);
            pairsTextView.setTextSize(txsmall);
            sumTextView.setTextSize((txsmall));
            associateImagesTextView.setTextSize(txsmall);
            associateColorsTextView.setTextSize(txsmall);
            sameTextView.setTextSize(txsmall);
            sameColorTextView.setTextSize(txsmall);
            doveEraTextView.setTextSize((txsmall));

            memoryTextView.setTextSize(txmedium);
            speedTextView.setTextSize(txmedium);
        }

    }
}
