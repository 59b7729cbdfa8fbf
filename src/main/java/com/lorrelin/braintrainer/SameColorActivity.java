/*
 * Runs a color-matching game: the player picks a difficulty, then each round scatters 4, 6 or 8
 * colored smile images over a 6 by 6 grid and taps cells whose color index should equal targetId,
 * while a SameColorTimer started with timeSeconds seconds runs. onCreate loads the stored best
 * scores and the four image URIs, gioca starts the first round, and newRound rebuilds the whole
 * grid each time with a click handler that scores a hit or counts a miss, ending the game on the
 * third. Fields such as score, errorCount, correctCount, levelIndex and difficulty carry state
 * between rounds, and resetGame clears them between games. Best scores are kept in
 * SharedPreferences under one key per difficulty, and end-of-game dialogs offer play again or a
 * return to the start screen.
 */
package com.lorrelin.braintrainer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import dialog.handlers.SameColorBackKeyListener;
import dialog.handlers.SameColorDismissClickListener;
import dialog.handlers.SameColorFlashTimer;
import dialog.handlers.SameColorHideTimer;
import dialog.handlers.SameColorTimer;
import app.loader.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Fields are public, and the dialog.handlers timers and listeners are built with a reference to
 * this activity, so they can reach state such as targetId, the grid views and the layouts.
 */
public class SameColorActivity extends AppCompatActivity {

    //array di immagini scelte
    public ArrayList<Integer> chosenImageIndexes = new ArrayList<Integer>();
    /**
     * Holds the four smile URIs in color-index order 0 to 3; the index y drawn in newRound picks
     * an entry here and also becomes the cell view's id.
     */
    public ArrayList<String> imageUris = new ArrayList<String>();

    public MediaPlayer mediaPlayer;

    public RadioGroup radioGroup;
    public ConstraintLayout gameLayout, startLayout;
    public ImageView coverImage, smileImage, chronoImage;
    public RadioButton easyRadio, mediumRadio, hardRadio;
    public Button playButton;
    public TextView recordEasyText, recordMediumText, recordHardText;
    public TextView titleText, scoreText, timerText;

    public AdView adView;

    //griglia
    public GridLayout gridLayout;
    public int gridSize;

    /**
     * Per-round scratch arrays sized for the 36 cells of the fixed 6 by 6 grid: slots 0 to n-1
     * hold the n image cells, where n is gridSizes[levelIndex], and slots n to 35 hold the blank
     * cells.
     */
    public GridLayout.LayoutParams[] cellLayoutParams = new GridLayout.LayoutParams[36];
    public ImageView[] gridImageViews = new ImageView[36];
    public ImageView[] previewImageViews = new ImageView[4];

    //VARIABILI DI LIVELLO E CONTEGGIO
    public Integer[] gridSizes = {4,6,8};
    public Integer score = 0;

    //SharedPreferences per record
    public SharedPreferences prefs;
    /**
     * Best score per difficulty as read from preferences; -1 means none stored yet and is shown on
     * screen as 0.
     */
    public Integer easyRecord, mediumRecord, hardRecord;

    /**
     * Both per-cell arrays are cleared to 0 at the start of each round; cellOccupied becomes 1 for
     * a cell holding an image and stays 0 for cells that later get a blank view.
     */
    public Integer[] cellFlags = new Integer[36];
    public Integer[] cellOccupied = new Integer[36];

    /**
     * imageUsageCount counts how often each color index 0 to 3 was placed this round; imageIndexAt
     * and cellPosition record, per image slot c, its color and its cell.
     */
    public Integer[] imageUsageCount = new Integer[8];
    public Integer[] imageIndexAt = new Integer[8];
    public Integer[] cellPosition = new Integer[36];
    public Integer[] gridIndexAt = new Integer[36];

    public String finishText, playAgainText, exitText, difficultyHint;

    //CHRONO
    public CountDownTimer roundTimer;

    //livello corrente
    //0- easy, 1-medium, 2-hard
    public Integer levelIndex, difficulty, timeSeconds, errorCount, correctCount, targetId;




    /* ************************************************************** ON CREATE *********************************************************** */

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_color);

        // Records come from the app's private preferences file named after the package, with -1 as
        // the marker for a difficulty never finished.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        easyRecord = prefs.getInt("sameColor_scoreEasy", -1);
        mediumRecord = prefs.getInt("sameColor_scoreMedium",-1);
        hardRecord = prefs.getInt("sameColor_scoreHard",-1);

        playButton = findViewById(R.id.sameColorGiocaButton);
        gridLayout = findViewById(R.id.sameColorImageGrid);
        startLayout = findViewById(R.id.sameInizioConstr);

        timerText = findViewById(R.id.sameColorTimerTextView);
        scoreText = findViewById(R.id.sameColorScoreTextView);
        chronoImage = findViewById(R.id.sameColorChronoImageView);

        recordEasyText = findViewById(R.id.recordEasyTextViewSameColor);
        // A missing record (-1) is shown as 0 instead of the raw marker; the same rule holds for
        // the two labels below.
        if (easyRecord == -1)
            recordEasyText.setText(getString(R.string.record_easy_sequence)+ " 0");
        else
            recordEasyText.setText(getString(R.string.record_easy_sequence) + " "+ easyRecord);

        recordMediumText = findViewById(R.id.recordMediumTextViewSameColor);
        if (mediumRecord == -1)
            recordMediumText.setText(getString(R.string.record_medium_sequence)+ " 0");
        else
            recordMediumText.setText(getString(R.string.record_medium_sequence)+ " "+mediumRecord);

        recordHardText = findViewById(R.id.recordHardTextViewSameColor);
        if (hardRecord == -1)
            recordHardText.setText(getString(R.string.record_hard_Sequence) + " 0");
        else
            recordHardText.setText(getString(R.string.record_hard_Sequence) + " "+ hardRecord);

        // One side of the grid is set to the screen width. In onCreate the view has not been
        // measured yet, so getWidth and getHeight return 0, w > h is false and the width branch is
        // taken.
        ViewGroup.LayoutParams params = gridLayout.getLayoutParams();
        int w = gridLayout.getWidth();
        int h = gridLayout.getHeight();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        if (w > h)
            params.height = displaymetrics.widthPixels;
        else
            params.width = displaymetrics.widthPixels;

        finishText = getString(R.string.finish_samecolor);
        playAgainText = getString(R.string.rigioca_samecolor);
        exitText = getString(R.string.esci_samecolor);

        gridLayout.setLayoutParams(params);

        radioGroup = findViewById(R.id.sameColorRadioGroup);
        gameLayout = findViewById(R.id.giocoConstrLayoutSameColor);
        smileImage = findViewById(R.id.sameColorSmileImageView);

        easyRadio = findViewById(R.id.sameColorEasyRadioButton);
        mediumRadio = findViewById(R.id.sameColorMediumRadioButton);
        hardRadio = findViewById(R.id.sameColorHardRadioButton);

        recordEasyText = findViewById(R.id.recordEasyTextViewSameColor);
        recordMediumText = findViewById(R.id.recordMediumTextViewSameColor);
        recordHardText = findViewById(R.id.recordHardTextViewSameColor);


        titleText = findViewById(R.id.sameColorTitoloTextView);


        //banner pubblicitario
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        // The banner's height is fixed to the standard banner size converted to pixels for this
        // screen's density.
        adView.getLayoutParams().height = AdSize.BANNER.getHeightInPixels(this);

        // Any exception from loading the shared request held by MainActivity is reduced to a short
        // toast, so the screen still works without an ad.
        try {
            adView.loadAd(MainActivity.adRequest);
        }
        catch(Exception ex){
            Toast.makeText(this, getString(R.string.no_banner),Toast.LENGTH_SHORT).show();
        }

        // URIs are added in a fixed order, blu, giallo, rosso, verde, so list index 0 to 3 is the
        // color index used by the round logic; reordering them breaks the match between an image
        // and its view id.
        String imgUri =
                new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/smile_blu").toString();
        imageUris.add(imgUri);

        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/smile_giallo").toString();
        imageUris.add(imgUri);

        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/smile_rosso").toString();
        imageUris.add(imgUri);

        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/smile_verde").toString();

        imageUris.add(imgUri);

        //preview immagini
        previewImageViews[0] = new ImageView(this);
        // The four preview views get plain color images in the same order as imageUris.
        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/blu").toString();
        Uri uri = Uri.parse(imgUri);
        previewImageViews[0].setImageURI(uri);

        previewImageViews[1] = new ImageView(this);
        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/giallo").toString();
        uri = Uri.parse(imgUri);
        previewImageViews[1].setImageURI(uri);

        previewImageViews[2] = new ImageView(this);
        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/rosso").toString();
        uri = Uri.parse(imgUri);
        previewImageViews[2].setImageURI(uri);

        previewImageViews[3] = new ImageView(this);
        imgUri = new StringBuilder("android.resource://")
                .append(getPackageName()).append("/drawable/verde").toString();
        uri = Uri.parse(imgUri);
        previewImageViews[3].setImageURI(uri);


        // Starts from a cleared state: level 0, no errors, score 0, an empty grid and no
        // difficulty checked.
        resetGame();

    }
      /* ********************* FINE ON CREATE ******************** */


      /* _________________________ ON BACKPRESSED _____________________ */


    @Override
    public void onBackPressed() {
        // On the start screen back leaves the activity; during a game it instead stops the round
        // countdown and returns to the start screen with a reset game.
        if(startLayout.getVisibility() == View.VISIBLE)
            finish();
        else {

            // Cancelling keeps the abandoned round's countdown from firing after the player has
            // left the game.
            roundTimer.cancel();

            startLayout.setVisibility(View.VISIBLE);
            gameLayout.setVisibility(View.INVISIBLE);
            // The play button is hidden again because resetGame unchecks every difficulty, and it
            // reappears only when one is checked.
            playButton.setVisibility(View.INVISIBLE);
            resetGame();

        }
    }
      /* ************************ FINE ON BACKPRESSED ************************ */



      /* _______________________ ON RESUME - ON PAUSE - ON DESTROY __________________ */

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume,
        // so ad work follows the visible lifetime of the screen.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the single shared MediaPlayer; each tap handler releases the previous player
        // before creating a new one, so at most one is held here.
        if (adView != null) adView.destroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }
      /* ========================== FINE ON RESUME - ON PAUSE - ON DESTROY ========================= */


      /* ___________________________ INFO ______________________ */


    public void Info(View v){

        // Shows the rules in a full-screen translucent dialog that cannot be cancelled; back-key
        // events go to SameColorBackKeyListener and the OK button's click to
        // SameColorDismissClickListener, which receives this dialog.
        final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        d.setContentView(R.layout.info_dialog_custom);
        d.setOnKeyListener(new SameColorBackKeyListener(this));

        ((ImageView) d.findViewById(R.id.a)).setImageResource(R.drawable.samecolor);
        ((LinearLayout) d.findViewById(R.id.llAlert)).setBackgroundResource(R.drawable.dialog_alert_bg);
        ((TextView) d.findViewById(R.id.text_dialog)).setText(R.string.info_sameColor);
        ((TextView) d.findViewById(R.id.title_dialog)).setText(R.string.info_titolo);
        Button btn1 = d.findViewById(R.id.btn1);
        btn1.setText(R.string.ok);
        btn1.setOnClickListener(new SameColorDismissClickListener(this, d));


        d.show();

    }

      /* ========================== FINE INFO =======================*/


    public void gioca(View view){

        // Swaps the start screen for the game screen and builds the first round with the
        // levelIndex, difficulty and timeSeconds set by the checked radio button.
        startLayout.setVisibility(View.INVISIBLE);
        gameLayout.setVisibility(View.VISIBLE);
        newRound();

    }

    public void exit(View view){
        finish();
    }




      /* _____________________ SCELTA DELLA DIFFICOLTA' ___________________ */

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.sameColorEasyRadioButton:

                // The play button shows only on a checked event, so it becomes reachable only once
                // difficulty, levelIndex and timeSeconds hold values.
                if (checked)
                    playButton.setVisibility(View.VISIBLE);

                // difficulty 1 to 3 decides the pairing rules and which record is used, while
                // levelIndex 0 to 2 selects 4, 6 or 8 images from gridSizes; play again rebuilds
                // levelIndex as difficulty - 1.
                difficulty = 1;
                levelIndex = 0;         //4 posizioni

                // Every difficulty gets the same 4 second round; only the image count and the
                // pairing rules differ.
                timeSeconds = 4;

                // difficultyHint is the difficulty label later placed in the score and record
                // messages.
                difficultyHint = getString(R.string.easy_mostrapunteggio);

                break;
            case R.id.sameColorMediumRadioButton:

                if (checked)
                    playButton.setVisibility(View.VISIBLE);

                difficulty = 2;
                levelIndex = 1;         //6 posizioni

                timeSeconds = 4;

                difficultyHint = getString(R.string.medium_mostrapunteggio);

                break;

            case R.id.sameColorHardRadioButton:

                if (checked)
                    playButton.setVisibility(View.VISIBLE);

                difficulty = 3;
                levelIndex = 2;         //8 posizioni
                timeSeconds = 4;

                difficultyHint = getString(R.string.hard_mostrapunteggio);

                break;
        }

    }

    /* ================== SCELTA DIFFICOLTA' ===================== */





    /* ********************* RESET DEL GIOCO  ********************* */


    public void resetGame(){
        // levelIndex drops to 0, so a new game relies on a fresh radio choice or on the play-again
        // path, which sets it again from difficulty.
        levelIndex = 0;
        errorCount = 0;
        score = 0;

        // Removing all views also drops the old round's cells together with their click listeners.
        gridLayout.setBackgroundResource(0);
        gridLayout.removeAllViews();

        // clearCheck unchecks all radio buttons, but difficulty, timeSeconds and difficultyHint
        // keep their last values.
        radioGroup.clearCheck();        //reset scelta modalità
        smileImage.setImageResource(0);    //no smile


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Runs on every focus gain and loss, for example when a dialog opens or closes, so the
        // text fitting and the cover load below repeat each time.
        super.onWindowFocusChanged(hasFocus);


        //scale image
        ViewGroup.LayoutParams layoutParams;
        coverImage = findViewById(R.id.sameColorCopertinaImageView);

        layoutParams = coverImage.getLayoutParams();
        // The size steps below are applied to the smile image's params.
        layoutParams = smileImage.getLayoutParams();

        Log.i("dim:", coverImage.getWidth()+","+ coverImage.getHeight());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // fitTextSizes below keeps the title within 90% and the radio and record rows within 84%
        // of MainActivity.screenWidth; this pixel width then picks one of three smile sizes.
        int width = displaymetrics.widthPixels;



        //check text size

        //title text
        fitTextSizes(new int[]{titleText.getId()},10);

        //radio buttons
        fitTextSizes(new int[]{easyRadio.getId(),mediumRadio.getId(),hardRadio.getId()},16);

        //record text views
        fitTextSizes(new int[]{recordEasyText.getId(),recordMediumText.getId(),recordHardText.getId()},16);

        // Example: a 720 px wide screen gives 100 px, exactly 1000 px gives 130 px, and 1080 px
        // gives 200 px.
        if (width < 800) {
            layoutParams.height = 100;
            layoutParams.width = 100;
        }
        else{
            if (width <= 1000) {
                layoutParams.height = 130;
                layoutParams.width = 130;
            }
            else {
                layoutParams.height = 200;
                layoutParams.width = 200;

                // These fixed tablet sizes are set after fitTextSizes, so on a tablet wider than
                // 1000 px they override its result.
                if (MainActivity.isTablet){
                    easyRadio.setTextSize(26);
                    mediumRadio.setTextSize(26);
                    hardRadio.setTextSize(26);

                    recordEasyText.setTextSize(24);
                    recordMediumText.setTextSize(24);
                    recordHardText.setTextSize(24);
                }

            }
        }

        try {
            // The cover is resolved by resource name at run time; a name not found yields id 0.
            int cover = getResources().getIdentifier("samecolor","drawable", getPackageName());

            // Glide keeps the source data in its disk cache but skips the memory cache; an
            // OutOfMemoryError thrown during this call is only printed, leaving the cover unset.
            GlideApp.with(this)
                    .load(cover)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
                    .into(coverImage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        }
    }


    /* ********************* NEW ROUND  ********************* */

    public void newRound() {

        // Rebuilds the grid from scratch for one round: clear it, place gridSizes[levelIndex]
        // colored images in random free cells, fill every other cell with a blank view, then start
        // the round countdown.
        gridLayout.setBackgroundResource(0);

        //mostra punteggio
        scoreText.setText(Integer.toString(score));

        int j, y, h, c;
        // The grid is always 6 by 6, 36 cells, matching the size of the per-cell arrays; the level
        // changes only how many of those cells hold an image.
        gridSize = 6;

        //pulisci gridLayout eliminando tutte le immagini
        gridLayout.removeAllViews();

        //aggiornamento numero di righe e colonne
        gridLayout.setColumnCount(gridSize);
        gridLayout.setRowCount(gridSize);

        //resetto larghezza e altezza gridLayout
        ViewGroup.LayoutParams layoutParams = gridLayout.getLayoutParams();
        // Height is reset to the screen width each round, so the grid's height equals the screen
        // width however the views inside change.
        layoutParams.height = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        gridLayout.setLayoutParams(layoutParams); //set LayoutParams to gridLayout

        // ___________________________________ INIZIALIZZA LE CELLE ______________________________
        for (h = 0; h < 36; h++) {
            // Both cell markers start at 0; cellOccupied then drives the free-cell search and the
            // blank fill.
            cellFlags[h] = 0;
            cellOccupied[h] = 0;
        }
        // Only the counters for color indexes 0 to 3 are cleared, which covers every value y can
        // take, since it is always drawn from 0 to 3.
        for (h = 0; h < 4; h++)
            imageUsageCount[h] = 0;

        chosenImageIndexes.clear();


        // _________________ CREA IMMAGINI E MAPPA CELLE E IMMAGINI __________________________________
        // posiziona le immagini del livello nelle celle della griglia

        c = 0;
        // maxUsageImg caps a color at 2 images in medium and hard, and differentImgNum counts the
        // distinct colors placed so far.
        int maxUsageImg = 2;
        int differentImgNum = 0;

        //creo le immagini
        for (int i = 0; i < gridSizes[levelIndex]; i++) {

            //scelta posizione
            j = (int) (Math.random() * 36);
            // Draws again while the chosen cell is taken; with at most 8 images among 36 cells a
            // free cell always exists, so the loop ends.
            if (cellOccupied[j] == 1) {
                do {
                    j = (int) (Math.random() * 36);
                } while (cellOccupied[j] > 0);
            }
            cellOccupied[j] = 1;        //occupata


            //scelta immagine
            y = (int) (Math.random() * 4);

            //EASY
            if (difficulty == 1) {

                // Easy redraws until the color is unused, so the 4 easy images always get 4
                // different colors, one each.
                if (imageUsageCount[y] == 1) {
                    do {
                        y = (int) (Math.random() * 4);
                    } while (imageUsageCount[y] > 0);
                }

            }
            //MEDIUM e HARD
            else if (difficulty > 1) {

                Log.i("scelta img n.", String.valueOf(y));
                Log.i("imgUsata",  imageUsageCount[y]+" volte");
                Log.i("colori usati",String.valueOf(differentImgNum));

                // In medium and hard a color is rejected when it already has 2 images, or when it
                // is new while gridSizes[levelIndex] / 2 colors are in use. Medium allows 6 / 2 =
                // 3 colors at most twice each, so its 6 images form exactly 3 pairs; hard allows 8
                // / 2 = 4, so all 4 colors appear twice.
                if (imageUsageCount[y] == maxUsageImg || (differentImgNum  == gridSizes[levelIndex] / 2)&& imageUsageCount[y] == 0) {
                    Log.i("usata troppo", "cambio");
                    do {
                        y = (int) (Math.random() * 4);

                    } while (imageUsageCount[y] > maxUsageImg-1 || (imageUsageCount[y] == 0 && (differentImgNum  == gridSizes[levelIndex] / 2)));
                    Log.i("nuova scelta img n.", String.valueOf(y));
                    Log.i("nuova imgUsata",  imageUsageCount[y]+" volte");
                    Log.i("nuovi colori usati",String.valueOf(differentImgNum));
                }

                // differentImgNum rises only the first time a color is placed, checked before its
                // counter is incremented below.
                if (imageUsageCount[y] == 0)
                    differentImgNum++;

            }

            // Counted for every difficulty, so easy's check above sees the colors already placed
            // this round.
            imageUsageCount[y] += 1;

            //aggiunta immagine di posizione j con indice y
            imageIndexAt[c] = y;
            // Slot c keeps both the color and the cell; c equals the loop index, running from 0 to
            // n-1.
            cellPosition[c] = j;
            chosenImageIndexes.add(y);

            gridImageViews[c] = new ImageView(this);

            //creo le celle
            cellLayoutParams[c] = new GridLayout.LayoutParams();
            // Zero width and height combined with weight 1 in both specs make GridLayout share the
            // space equally among the 6 rows and 6 columns; the 8 px margins leave gaps between
            // cells.
            cellLayoutParams[c].setMargins(8, 8, 8, 8);
            cellLayoutParams[c].height = 0;
            cellLayoutParams[c].width = 0;
            cellLayoutParams[c].setGravity(Gravity.FILL);

            //set image
            Uri uri = Uri.parse(imageUris.get(y));
            // The view shows the smile of color y, the same index that is stored as its id below.
            gridImageViews[c].setImageURI(uri);

            //calcola indice riga e colonna attuale
            int x_coord = j / gridLayout.getColumnCount();
            // Cell j maps to row j / 6 and column j % 6, the row count also being 6; for example j
            // = 14 gives row 2, column 2, and j = 23 gives row 3, column 5.
            int y_coord = j % gridLayout.getRowCount();

            //sistemo quell'immagine in una posizione della griglia
            cellLayoutParams[c].rowSpec = GridLayout.spec(x_coord, 1, 1f);
            cellLayoutParams[c].columnSpec = GridLayout.spec(y_coord, 1, 1f);

            //imposto i layout params della figlia
            gridImageViews[c].setLayoutParams(cellLayoutParams[c]);

            //imposto lo scaleType
            gridImageViews[c].setScaleType(ImageView.ScaleType.FIT_XY);

            //imposto l'id
            gridImageViews[c].setId(y);

            //imposto il comportamento della cella quando clickata
            gridImageViews[c].isClickable();

            // The id set just above is the color index y, which the click handler compares with
            // targetId, so both images of a color in medium or hard share one id.
            gridIndexAt[c] = c;

            // Each image gets its own listener, but all of them read and write the activity's
            // shared fields targetId, correctCount, score and errorCount.
            gridImageViews[c].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tapped view's id is its color index, 0 to 3.
                    int viewId = v.getId();

                    //compara con targetID
                    if (targetId == viewId) {

                        // A found cell is disabled so that a second tap on it cannot count again.
                        v.setEnabled(false);

                        //se medium o hard, bisogna cliccare 2 volte
                        //incremento conteggio corretti
                        correctCount = correctCount + 1;

                        // Easy ends the round on the first correct tap; medium and hard need both
                        // images of the target color, correctCount reaching 2, before score rises
                        // and a new round is built. correctCount goes back to 0 at the end of
                        // newRound.
                        if (difficulty == 1 || (difficulty > 1 && correctCount == 2)) {

                            //aumenta il punteggio
                            score = score + 1;

                            //nuovo round
                            newRound();
                        }

                        // These steps still run after the newRound call above, so the green smile,
                        // the sound and the hide timer follow the freshly built grid.
                        smileImage.setImageResource(R.drawable.smile_verde);


                        // The previous player is released and nulled before a new one is created
                        // for this tap, so only one MediaPlayer is held at a time.
                        if (MainActivity.soundOn) {
                            //rilascia il mediaplayer precedente
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                            //play suono change
                            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                            mediaPlayer.start();
                        }

                        //timer di 1 secondo
                        new SameColorHideTimer(SameColorActivity.this, 1000, 1000).start();

                    }
                    //seleziona l'immagine sbagliata
                    else {

                        //mostra smile sbagliato
                        smileImage.setImageResource(R.drawable.smile_wrong);

                        // Started with 1000 ms in total and 1000 ms ticks, the same values as the
                        // hide timer after a hit.
                        new SameColorFlashTimer(SameColorActivity.this,1000,1000).start();

                        //suono di errore
                        if (MainActivity.soundOn) {
                            //rilascia il mediaplayer precedente
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }

                            //play suono quack
                            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                            mediaPlayer.start();
                        }


                        //aumenta il numero di errori
                        errorCount = errorCount + 1;

                        //aggiorna record se serve
                        boolean newRecord = false;

                        //3° errore
                        if (errorCount == 3) {

                            // On the third miss, a difficulty with no stored record first gets the
                            // current score saved as its record. Score then equals that record, so
                            // the strict check below fails and a first game shows the plain score
                            // dialog: a first easy game ending at 5 stores 5 and shows the
                            // reached-5 alert.
                            if (difficulty == 1 && easyRecord == -1) {
                                easyRecord = score;
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sameColor_scoreEasy", score);
                                // apply writes the preference asynchronously, while the in-memory
                                // record and the label change at once.
                                editor.apply();
                                recordEasyText.setText(getString(R.string.record_easy_sequence) + " " + score);
                            }
                            else if (difficulty == 2 && mediumRecord == -1) {
                                mediumRecord = score;
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sameColor_scoreMedium", score);
                                editor.apply();
                                recordMediumText.setText(getString(R.string.record_medium_sequence) + " " + score);
                            }
                            else if (difficulty == 3 && hardRecord == -1) {
                                hardRecord = score;
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("sameColor_scoreHard", score);
                                editor.apply();
                                recordHardText.setText(getString(R.string.record_hard_Sequence) + " " + score);
                            }

                            // A stored record is beaten only by a strictly higher score, so a tie
                            // counts as no record; the dialog receives the old record so it can
                            // show both, and the new one is stored after it opens.
                            if (difficulty == 1 && score > easyRecord) {

                                // newRecord suppresses the plain alert below, since the record
                                // dialog opens that alert itself when its OK is tapped.
                                newRecord = true;
                                showNewRecordDialog(SameColorActivity.this, score, easyRecord);

                                prefs.edit().putInt("sameColor_scoreEasy", score).apply();
                                easyRecord = score;

                                //aggiorna il testo del record
                                recordEasyText.setText(getString(R.string.record_easy_sequence) + " " + easyRecord);

                            }
                            else if (difficulty == 2 && score > mediumRecord) {

                                newRecord = true;
                                showNewRecordDialog(SameColorActivity.this,score, mediumRecord);

                                prefs.edit().putInt("sameColor_scoreMedium", score).apply();
                                mediumRecord = score;

                                //aggiorna il testo del record
                                recordMediumText.setText(getString(R.string.record_medium_sequence) + " " + mediumRecord);
                            }
                            else if (difficulty == 3 && score > hardRecord) {

                                newRecord = true;
                                showNewRecordDialog(SameColorActivity.this,score, hardRecord);

                                prefs.edit().putInt("sameColor_scoreHard", score).apply();
                                hardRecord = score;

                                //aggiorna il testo del record
                                recordHardText.setText(getString(R.string.record_hard_Sequence) + " " + hardRecord);
                            }

                            //non è record, mostra solo il punteggio
                            if (!newRecord) {
                                String scoreMsg = getString(R.string.raggiunto_samecolor) + " "
                                        + score + "\n" + getString(R.string.sequence_in) +" "+ difficultyHint;

                                // The dialog opens before resetGame runs, so its message already
                                // holds the final score; resetGame then sets score to 0 and clears
                                // the grid behind the dialog.
                                showAlertDialog(SameColorActivity.this,finishText,scoreMsg,playAgainText,exitText);
                            }

                            //resetta partita
                            resetGame();

                        }
                        //errore non da game over
                        else {
                            //richiama newRound();
                            newRound();

                        }
                    }
                }

            });
            // Image cells are added first, in slot order; blank cells follow in the loop below.
            gridLayout.addView(gridImageViews[c]);

            c++;
        }

        // Set after the placement loop, so the count also starts at 0 for a round rebuilt from
        // inside a click.
        correctCount = 0;
        //disabilita i click sulle immagini
        for (h = 0; h < gridSizes[levelIndex]; h++)
            gridImageViews[h].setEnabled(false);

        // The image cells were just disabled, and a disabled view does not deliver clicks, so taps
        // do nothing until the cells are enabled again; this class does not do that itself.
        int idx=0;

        // h indexes the view arrays after the image slots, while idx walks all grid cells. Only
        // cells the image loop left free get a blank view, and h moves on after each one.
        for (h = gridSizes[levelIndex]; idx < 36; idx++) {
            //solo se la cella è libera, metti l'immagine
            if (cellOccupied[idx] == 0) {

                // With n images exactly 36 - n cells are free, so h runs from n up to 35 and the
                // 36-slot arrays are filled exactly; in medium, slots 6 to 35 get the 30 blanks.
                gridImageViews[h] = new ImageView(this);

                //configura la bianca
                cellLayoutParams[h] = new GridLayout.LayoutParams();
                cellLayoutParams[h].setMargins(8, 8, 8, 8);
                cellLayoutParams[h].height = 0;
                cellLayoutParams[h].width = 0;
                cellLayoutParams[h].setGravity(Gravity.FILL);

                int x_coord = idx/ gridLayout.getColumnCount();
                int y_coord = idx% gridLayout.getRowCount();

                Log.i("x,y", y_coord + "," + x_coord);
                cellLayoutParams[h].rowSpec = GridLayout.spec(x_coord, 1, 1f);
                cellLayoutParams[h].columnSpec = GridLayout.spec(y_coord, 1, 1f);


                //imposto i layout params della figlia
                gridImageViews[h].setLayoutParams(cellLayoutParams[h]);

                //imposto lo scaleType
                gridImageViews[h].setScaleType(ImageView.ScaleType.FIT_XY);

                //imposto l'id
                gridImageViews[h].setId(h);

                // Blank views get no listener and the id h, which is at least 4, so they never
                // share an id with a color index.
                gridLayout.addView(gridImageViews[h]);
                h++;
            }
        }

        // roundTimer is kept so onBackPressed can cancel it; with timeSeconds at 4 the timer runs
        // 4000 ms and ticks every 1000 ms.
        roundTimer = new SameColorTimer(SameColorActivity.this,timeSeconds*1000, 1000).start();

    }

    /* ******************* FINE NEW ROUND ****************** */


    /* _______________________ SET ALL IMAGES ___________________ */


    public void setAllImages(int imgIdx) {
        // Shows color imgIdx on every image cell of the current level, the first
        // gridSizes[levelIndex] views; blank cells are untouched and the ids, which still hold the
        // real colors, stay as they are.
        Uri uri = Uri.parse(imageUris.get(imgIdx));
        for (int j = 0; j < gridSizes[levelIndex]; j++)
            gridImageViews[j].setImageURI(uri);
    }

    /* =================== FINE SET ALL IMAGES ================= */



    /* ____________________ CONTROLLO DIMENSIONI TESTI ______________________ */


    //controlla contemporaneamente le dimensioni testi di textviews con view ids
    public void fitTextSizes(int[] viewIds, int percentTotalWidth){

        // Shrinks each listed TextView in 2 sp steps until its measured width fits, then gives all
        // listed views the smallest size when there is more than one. The size is read in px and
        // divided by scaledDensity to get sp; the Paint measures at that sp value and the width is
        // multiplied back by scaledDensity to compare in pixels.
        Rect bounds = new Rect();
        Integer[] size = new Integer[viewIds.length];

        //per ogni TextView di id: viewIds[i]
        for (int i=0;i<viewIds.length;i++) {
            TextView view = findViewById(viewIds[i]);
            String text = view.getText().toString();

            float w = view.getTextSize();
            float scaleFactor = view.getResources().getDisplayMetrics().scaledDensity;
            size[i] = (int) (w / scaleFactor );

            Paint textPaint = new Paint();
            textPaint.setTextSize(size[i]);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);

            textPaint.getTextBounds(text, 0, text.length(), bounds);

            //finche la dimensione è troppo grande
            while(view.getResources().getDisplayMetrics().scaledDensity* bounds.width() > MainActivity.screenWidth - (percentTotalWidth *MainActivity.screenWidth)/100){
                size[i] -= 2;
                //imposta la dimensione 2 punti più piccola e riprova
                //misuro di nuovo
                view.setTextSize(size[i]);
                textPaint.setTextSize(size[i]);
                //calcolo le nuove dimensioni
                textPaint.getTextBounds(text, 0, text.length(), bounds);
            }
        }

        //prendi quello piu piccolo popolare la lista e prendi il minimo
        if (viewIds.length > 1){
            // A view that fits at once keeps its starting sp size in size[], so the minimum is
            // taken over every view, changed or not.
            Integer minSize = Collections.min(Arrays.asList(size));
            //tutte le textview avranno la stessa dimensione
            for(int i=0;i<viewIds.length;i++)
                ((TextView)findViewById(viewIds[i])).setTextSize(minSize);
        }


    }


    /* =================== FINE CONTROLLO DIMENSIONI TESTI =================== */


    public void showNewRecordDialog(Activity activity,
                                    final int score, final int prevScore){

        // The message uses the score field and the passed previous record; at the calls shown, the
        // field and the score argument hold the same value.
        Log.i("sono dentro"," dialog nuovo record");

        String dialogMsg = getString(R.string.samecolor_reached)+" "+this.score + " "
                + getString(R.string.sequence_in) + " " + difficultyHint + "\n"
                + getString(R.string.doveera_before) + " " + prevScore;

        // The record dialog cannot be cancelled; its only button leads to the final play-again or
        // exit dialog.
        final Dialog d = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        d.setContentView(R.layout.alert_record);

        ((LinearLayout) d.findViewById(R.id.ll)).setBackgroundResource(R.drawable.dialog_record_bg);
        ((TextView) d.findViewById(R.id.text_dialog)).setText(dialogMsg);
        ((TextView) d.findViewById(R.id.title_dialog)).setText(R.string.record_coppieImg);
        Button btn1 = d.findViewById(R.id.btn1);
        btn1.setText("Ok");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the score captured as a parameter, because by the time OK is tapped
                // resetGame has already set the field to 0.
                String dialogMsg;

                dialogMsg = getString(R.string.raggiunto_samecolor) + " "
                        + score + "\n" + getString(R.string.sequence_in) +" "+ difficultyHint;

                //mostra alert
                showAlertDialog(SameColorActivity.this,finishText,dialogMsg,playAgainText,exitText);
                //chiudi questo
                d.dismiss();
            }
        });

        d.show();



    }

    //mostra un alert dialog per gioca di nuovo - esci
    public void showAlertDialog(Activity activity, String alertTitle, String dialogMsg, String leftButtonText, String rightButtonText){

        // Not cancellable, so the player must pick one of the two buttons: the left one plays
        // again at once and the right one returns to the start screen.
        final Dialog d = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        d.setContentView(R.layout.alert_dialog_custom);

        ((LinearLayout) d.findViewById(R.id.llAlert)).setBackgroundResource(R.drawable.dialog_alert_bg);
        ((TextView) d.findViewById(R.id.text_dialog)).setText(dialogMsg);
        ((TextView) d.findViewById(R.id.title_dialog)).setText(alertTitle);
        Button btn = d.findViewById(R.id.btn1);
        btn.setText(leftButtonText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play again resets score and errors and starts a round at once, skipping the
                // start screen, with the image count of the chosen difficulty (1 to 3).
                resetGame();
                // resetGame sets levelIndex to 0, so it has to be restored from difficulty after
                // the reset and before newRound; otherwise every replay would use 4 images.
                levelIndex = difficulty - 1;
                newRound();
                d.dismiss();
            }
        });

        btn = d.findViewById(R.id.btn2);
        btn.setText(rightButtonText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit returns to the start screen instead of closing the activity; the play
                // button stays hidden until a difficulty is checked again, since resetGame
                // unchecks them all.
                startLayout.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                resetGame();
                d.dismiss();
            }
        });
        d.show();
    }

}
