/*
 * Runs a memory game on a 4x4 grid. A difficulty is picked with the radio buttons, then setupGame
 * deals cardCounts[level] random image cards plus blank filler cells and starts a SequenceTimer
 * for the memorize time. Each card's click listener checks the click against clickOrder, the card
 * indices sorted by image index. It raises the level when the whole sequence is done and lowers it
 * on an error, then deals again. On the third error it compares bestLevel with the per-difficulty
 * record kept in SharedPreferences and shows a record or result dialog whose buttons replay or
 * return to the start screen.
 */
package com.lorrelin.braintrainer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import app.helpers.ViewHelper;
import dialog.handlers.SequenceBackKeyListener;
import dialog.handlers.SequenceDismissClickListener;
import dialog.handlers.SequenceHideTimer;
import dialog.handlers.SequenceImageResetTimer;
import dialog.handlers.SequenceTimer;
import app.loader.GlideApp;
import app.loader.GlideRequest;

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
 * Sequence game on a 4x4 grid. Each level places cardCounts[level] distinct images, which must be
 * clicked in ascending image index. A full correct sequence raises the level, up to the last one,
 * and each error lowers it. The third error ends the game and saves the best level per difficulty.
 */
public class SequenceActivity extends AppCompatActivity {

    /**
     * Image indices of the cards dealt this level, in deal order; cleared at the start of each
     * deal.
     */
    public ArrayList<Integer> shownCards = new ArrayList<Integer>();
    /**
     * Resource URIs. Indices 0 to 19 hold the faces n1 to n20, so image index p shows drawable
     * n(p+1), and index 20 holds the card back.
     */
    public ArrayList<String> imageUris = new ArrayList<String>();
    /**
     * One entry per grid slot. The front and back views of a slot share the same params, so both
     * sit in the same cell.
     */
    public GridLayout.LayoutParams[] cellParams;
    /**
     * Set to 1 for each card index clicked in the right order; reset to 0 on every deal.
     */
    public Integer[] solved = new Integer[16];
    /**
     * Indexed by cell 0 to 15; 1 marks a cell already taken by a real card in this deal, 0 a free
     * cell that later gets a filler.
     */
    public Integer[] positionUsed = new Integer[16];
    /**
     * Indexed by image index 0 to 19; 1 marks an image already dealt, so no two cards of a level
     * share a face.
     */
    public Integer[] imageUsed = new Integer[21];
    /**
     * Maps card index to image index, which decides the required click order.
     */
    public Integer[] cardImage = new Integer[21];
    /**
     * Maps card index to grid cell 0 to 15, where the row is cell / 4 and the column is cell % 4.
     */
    public Integer[] cardPosition = new Integer[17];
    public Integer[] cardCounts = {2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};//numero di carte via via crescente col progredire dei livelli
    /**
     * clicked counts correct clicks in the current level and is also the next index into
     * clickOrder. level indexes cardCounts, from 0 to 14. difficulty is 1, 2 or 3, set with
     * memorizeSeconds by the radio buttons.
     */
    public Integer clicked, level, errors, memorizeSeconds, difficulty;
    /**
     * A record of -1 means none is saved yet for that difficulty. bestLevel is the highest level
     * index reached in the current game.
     */
    public Integer easyRecord, mediumRecord, hardRecord, bestLevel;
    /**
     * Card indices of the current deal, sorted by ascending cardImage; clickOrder[clicked] is the
     * card the player must click next.
     */
    public Integer[] clickOrder = new Integer[16];
    public int gridSize;

    /**
     * player holds the current short sound clip and is released before each new one;
     * fireworksPlayer is kept separately for the record dialog.
     */
    public MediaPlayer player, fireworksPlayer;
    /**
     * The memorize countdown of the current deal, cancelled on back press and in onDestroy.
     */
    public CountDownTimer timer;

    public ImageView chronoImage, levelImage, smileImage, coverImage;
    public ImageView[] imgView = new ImageView[16];
    public ImageView[] backImgViews = new ImageView[16];

    public TextView timerText, levelText, recordEasyText, recordMediumText, recordHardText, titleText;
    public RadioGroup rg;
    public RadioButton easyRadio, mediumRadio, hardRadio;
    public String finishText, rigiocaText, esciText, pointsLabel;

    public ConstraintLayout gameLayout, startLayout;
    public GridLayout grigliaLayout;
    public AdView mAdView;
    public Button giocaButton;

    public SharedPreferences sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sequence);

        // Larger than the 16 slots a deal fills; only indices 0 to 15 are written in setupGame.
        cellParams = new GridLayout.LayoutParams[33];
        // Records live in the private preferences file named after the package, under one key per
        // difficulty.
        sharedPref = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        // -1 is the default when no game has ended yet at that difficulty, and the labels below
        // show it as 0.
        easyRecord = sharedPref.getInt("sequence_scoreEasy", -1);
        mediumRecord = sharedPref.getInt("sequence_scoreMedium", -1);
        hardRecord = sharedPref.getInt("sequence_scoreHard", -1);

        recordEasyText = findViewById(R.id.recordEasyTextViewSequence);
        StringBuilder easyBuilder = new StringBuilder();
        if (easyRecord == -1) ViewHelper.appendSequenceString(this, R.string.record_easy_sequence, easyBuilder, " 0");
        else {
            ViewHelper.appendSequenceString(this, R.string.record_easy_sequence, easyBuilder, " ");
            easyBuilder.append(easyRecord);
        }
        recordEasyText.setText(easyBuilder.toString());
        recordMediumText = findViewById(R.id.recordMediumTextViewSequencee);
        StringBuilder mediumBuilder = new StringBuilder();
        if (mediumRecord == -1) ViewHelper.appendSequenceString(this, R.string.record_medium_sequence, mediumBuilder, " 0");
        else {
            ViewHelper.appendSequenceString(this, R.string.record_medium_sequence, mediumBuilder, " ");
            mediumBuilder.append(mediumRecord);
        }
        recordMediumText.setText(mediumBuilder.toString());
        recordHardText = findViewById(R.id.recordHardTextViewSequence);
        StringBuilder hardBuilder = new StringBuilder();
        if (hardRecord == -1) ViewHelper.appendSequenceString(this, R.string.record_hard_Sequence, hardBuilder, " 0");
        else {
            ViewHelper.appendSequenceString(this, R.string.record_hard_Sequence, hardBuilder, " ");
            hardBuilder.append(hardRecord);
        }
        recordHardText.setText(hardBuilder.toString());

        giocaButton = findViewById(R.id.giocaButtonSequence);
        grigliaLayout = findViewById(R.id.imageGridSequence);
        startLayout = findViewById(R.id.sequenceInizioConstr);
        timerText = findViewById(R.id.timerTextViewSequence);
        levelText = findViewById(R.id.levelTextView);
        chronoImage = findViewById(R.id.chronoImageView);
        levelImage = findViewById(R.id.levelImageView);

        // Set the layout height and layout width
        ViewGroup.LayoutParams params = grigliaLayout.getLayoutParams();
        // Read before the first layout pass, when the view may still report its size as zero.
        int layoutPosizioneH = grigliaLayout.getWidth();
        int layoutPosizioneW = grigliaLayout.getHeight();

        // get the screen metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // When the first value is larger, the grid height becomes the screen width; otherwise the
        // grid width does. With equal values, including both zero, the width branch runs.
        if (layoutPosizioneH > layoutPosizioneW) {
            params.height = screenWidth;
        } else params.width = screenWidth;

        finishText = getString(R.string.finish_sequence);
        rigiocaText = getString(R.string.rigioca_sequence);
        esciText = getString(R.string.esci_sequence);

        grigliaLayout.setLayoutParams(params);

        rg = findViewById(R.id.sequenceRadioGroup);
        easyRadio = findViewById(R.id.easyRadioButtonSequence);
        mediumRadio = findViewById(R.id.mediumRadioButtonSequence);
        hardRadio = findViewById(R.id.hardRadioButtonSequence);
        gameLayout = findViewById(R.id.giocoConstrLlayoutSequence);

        titleText = findViewById(R.id.titoloTextViewSequence);

        smileImage = findViewById(R.id.sequenceSmileImageView);

        // Starts the ads SDK; the completion callback is empty, so nothing waits for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus statoInizializzazione) {
            }
        });

        // Recupero l'id del View
        mAdView = findViewById(R.id.adView);
        ViewGroup.LayoutParams paramsBanner = mAdView.getLayoutParams();
        // Fixes the banner view height to the standard banner size in pixels for this screen.
        paramsBanner.height = AdSize.BANNER.getHeightInPixels(this);

        // Any exception from loading the ad is reduced to a short toast, so the game still starts
        // without a banner.
        try {
            mAdView.loadAd(MainActivity.adRequest);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_banner), Toast.LENGTH_SHORT).show();
        }

        String imageUri;//l'Uri da cui caricare l'imageView
        String packageName = getPackageName();
        // Runs for i from 1 to 20, so face n(i) lands at list index i - 1 and the back, added
        // after the loop, lands at index 20.
        for (int i = 1; i < 21; i++) {
            imageUri = ViewHelper.startBuilder("android.resource://").append(packageName).append("/drawable/n").append(i).toString();
            imageUris.add(imageUri);
        }
        imageUri = ViewHelper.startBuilder("android.resource://").append(packageName).append("/drawable/back_card").toString();
        imageUris.add(imageUri);

        // Zeroes level, errors, clicked and bestLevel before the first deal; the first deal waits
        // for the play button.
        resetGame();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, including when a dialog closes, so the text fitting and the
        // cover load below repeat each time.
        super.onWindowFocusChanged(hasFocus);

        coverImage = findViewById(R.id.sequenceCopertinaImageView);

        // Clears the green or red face left by the last click result whenever the window focus
        // changes.
        smileImage.setImageResource(0);//toglie l'immagine di esito del click

        ViewGroup.LayoutParams params = coverImage.getLayoutParams();// get the layout params of the cover imageview
        ViewGroup.LayoutParams params1 = smileImage.getLayoutParams();

        int layoutPosizioneH = coverImage.getWidth();
        int layoutPosizioneW = coverImage.getHeight();

        // get the screen metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        //Adesso chiamo la funzione che adatta il testo agli schermi più piccoli
        int[] textViews = {titleText.getId()};
        int margin = 10;//use the screen dimension and a margin
        fitTextSizes(textViews, margin);

        //Adesso chiamo la funzione che adatta il testo agli schermi più piccoli con i RadioButtons
        int[] radioButtons = new int[]{easyRadio.getId(), mediumRadio.getId(), hardRadio.getId()};//RadioButtons per difficile, medio e facile
        margin = 16;//use the screen dimension and a margin
        fitTextSizes(radioButtons, margin);

        int[] recordTextViews = new int[]{recordEasyText.getId(), recordMediumText.getId(), recordHardText.getId()};
        margin = 16;//use the screen dimension and a margin
        fitTextSizes(recordTextViews, margin);

        // Both wide-screen branches set the result image height to 200 px; only screens of at
        // least 1200 px that MainActivity marks as tablets also get larger fixed text sizes and a
        // cover capped at 630 px tall.
        if (screenWidth > 1000 && screenWidth < 1200) {

            params1.height = 200;

        } else if (screenWidth > 1199) {

            params1.height = 200;

            if (MainActivity.isTablet) {
                easyRadio.setTextSize(26);
                mediumRadio.setTextSize(26);
                hardRadio.setTextSize(26);
                recordEasyText.setTextSize(24);
                recordMediumText.setTextSize(24);
                recordHardText.setTextSize(24);

                params.height = 630;//fisso l'altezza a 630
                // Keeps the cover's aspect ratio: for a cover measured 900 wide and 600 tall, 630
                // * 900 / 600 gives 945. The width is lowered only when this is smaller than the
                // current params width.
                int scaledWidth = params.height * layoutPosizioneH / layoutPosizioneW;//ora adeguo la larghezza all'aspect ratio
                if (scaledWidth < params.width) params.width = scaledWidth;//NB una delle due dimensioni deve sempre essere fissa, adatto l'altra.
            }
        }

        try {
            // Finds the drawable named "sequence" at run time by its name, then hands Glide that
            // resource id.
            int resID = getResources().getIdentifier("sequence", "drawable", this.getPackageName()); //l'id dell'immagine desiderata
            GlideRequest requestBuilder = GlideApp.with(this).load(Integer.valueOf(resID));
            requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Skips Glide's memory cache but caches on disk; an OutOfMemoryError while loading
            // only prints its stack trace.
            requestBuilder = requestBuilder.skipMemoryCache(true);
            requestBuilder.into(coverImage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Deals one level: it clears the grid, places cardCounts[level] real cards at random free
     * cells, fills every other cell with a blank pair, sorts the click order and starts the
     * memorize timer. It runs at game start, after each completed sequence, after each non-final
     * error and on replay.
     */
    public void setupGame() {
        levelText.setText(Integer.toString(level));
        gridSize = 4;//mai più cambiato

        // Drops all views of the previous deal, together with their click listeners, before new
        // ones are built.
        grigliaLayout.removeAllViews();
        grigliaLayout.setColumnCount(gridSize);

        grigliaLayout.setRowCount(gridSize);

        // Set the layout height
        ViewGroup.LayoutParams params = grigliaLayout.getLayoutParams();

        // get the screen width
        Context context = getBaseContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Sets the grid height to the screen width, giving a square board when the grid spans the
        // screen width.
        params.height = screenWidth;

        grigliaLayout.setLayoutParams(params);

        for (int i = 0; i < 16; i++) {
            positionUsed[i] = 0;
            solved[i] = 0;
        }

        // Only image indices 0 to 19 are drawn below, so slot 20 of imageUsed is never touched.
        for (int i = 0; i < 20; i++) {
            imageUsed[i] = 0;
        }

        shownCards.clear();
        int possiblePosition, possible;
        for (int i = 0; i < cardCounts[level]; i++) {
            // Rejection sampling: it draws again until the cell is free. It always ends, because
            // at most 16 cards are dealt onto 16 cells and 20 images are available.
            possiblePosition = (int) (Math.random() * 16);
            // The loop is entered only when the first draw hits a taken cell.
            if (positionUsed[possiblePosition] == 1) do
                possiblePosition = (int) (Math.random() * 16);
            while (positionUsed[possiblePosition] > 0);
            positionUsed[possiblePosition] = 1;

            possible = (int) (Math.random() * 20); //la mia immagine disponibile diventa un indice da usare poi per l'uri
            if (imageUsed[possible] == 1) do
                possible = (int) (Math.random() * 20);
            while (imageUsed[possible] > 0);
            imageUsed[possible] = 1;
            cardImage[i] = possible;
            cardPosition[i] = possiblePosition;
            shownCards.add(possible);

            imgView[i] = new ImageView(this);
            backImgViews[i] = new ImageView(this);
            cellParams[i] = new GridLayout.LayoutParams();
            // Zero width and height with weight 1 in both specs make the four rows and columns
            // share the grid evenly.
            cellParams[i].setMargins(8, 8, 8, 8);
            cellParams[i].height = 0;
            cellParams[i].width = 0;
            cellParams[i].setGravity(Gravity.FILL);

            // The image index doubles as the index into imageUris, so image p shows face n(p+1).
            String CardImageString = imageUris.get(possible);
            Uri imageUri = Uri.parse(CardImageString);

            imgView[i].setImageURI(imageUri);

            String BackImageString = imageUris.get(20);
            Uri backUri = Uri.parse(BackImageString);
            backImgViews[i].setImageURI(backUri);
            // The back is squashed to zero width, so after the deal only the face is seen until a
            // click animates it.
            backImgViews[i].animate().scaleX(0f).setDuration(1L);

            // For cell 9, row is 9 / 4 = 2 and column is 9 % 4 = 1.
            int row = possiblePosition / gridSize;
            int column = possiblePosition % gridSize;

            cellParams[i].rowSpec = GridLayout.spec(row, 1, 1f);
            cellParams[i].columnSpec = GridLayout.spec(column, 1, 1f);

            imgView[i].setLayoutParams(cellParams[i]);
            imgView[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // The id equals the card index, which the click listener uses to reach imgView,
            // backImgViews, solved and clickOrder.
            imgView[i].setId(i);
            imgView[i].isClickable();
            backImgViews[i].setLayoutParams(cellParams[i]);
            backImgViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // Back ids are offset by 100, so they never equal a card index from 0 to 15.
            int id = possiblePosition + 100;
            backImgViews[i].setId(id);

            clickOrder[i] = i;

            // Every real card shares this logic; the clicked card is found from the view id, not
            // from the loop variable.
            imgView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int id = view.getId();

                    // Collapses the back at once and widens the face after 100 ms, so the clicked
                    // card shows its image.
                    backImgViews[id].animate().scaleX(0f).setDuration(80L).setStartDelay(0).start();
                    imgView[id].animate().scaleX(1f).setDuration(80L).setStartDelay(100).start();

                    Log.i("num seq cliccato", String.valueOf(clicked));
                    // The click is correct only if this card is the next one in ascending image
                    // order.
                    if (id == clickOrder[clicked]) {
                        //esatto

                        clicked = ViewHelper.addInt(clicked, 1);

                        solved[id] = 1;
                        // Disabling the card stops a second click on it from advancing clicked
                        // again.
                        view.setEnabled(false);

                        //passiamo al nuovo livello solo quando tutta la sequenza è stata cliccata
                        if (!clicked.equals(cardCounts[level])) return;

                        // The last level, 14, is dealt again once it is cleared.
                        if (level < cardCounts.length - 1) level = ViewHelper.addInt(level, 1);
                        // bestLevel tracks the highest level index entered, which is the value
                        // saved as a record.
                        if (level > bestLevel) bestLevel = level;

                        // The sound, the green face and the hide timer all run only with sound on;
                        // the new deal at the end of the listener happens either way.
                        if (MainActivity.soundOn) {
                            releasePlayer();
                            player = MediaPlayer.create(getApplicationContext(), R.raw.change);

                            smileImage.setImageResource(R.drawable.smile_verde);

                            // This local timer shadows the field, so the memorize timer stored in
                            // the field is left unchanged.
                            SequenceHideTimer timer = new SequenceHideTimer(SequenceActivity.this, 1000, 1000);
                            timer.start();

                            player.start();
                        }
                    } else {//sbagliato!
                        if (MainActivity.soundOn) {
                            releasePlayer();
                            player = MediaPlayer.create(getApplicationContext(), R.raw.quack);

                            smileImage.setImageResource(R.drawable.smile_wrong);

                            SequenceImageResetTimer timer = new SequenceImageResetTimer(SequenceActivity.this, 1000, 1000);
                            timer.start();
                            player.start();
                        }

                        // Errors build up across levels and are reset only by resetGame.
                        errors = ViewHelper.addInt(errors, 1);

                        // The third error ends the game; the record logic runs once, since later
                        // clicks see errors above 3.
                        if (errors == 3) {
                            //primo record per questa difficoltà
                            if ((difficulty == 1) && (easyRecord == -1)) {
                                easyRecord = bestLevel;

                                SharedPreferences.Editor editor = sharedPref.edit();
                                ViewHelper.putIntPreference(bestLevel, editor, "sequence_scoreEasy");//salva il livello massimo raggiunto nella sequenza facile

                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendToView(strBuilder.append(getString(R.string.record_easy_sequence)).append(" "), bestLevel, recordEasyText);
                            } else if (difficulty == 2 && mediumRecord == -1) {
                                mediumRecord = bestLevel;

                                SharedPreferences.Editor editor = sharedPref.edit();
                                ViewHelper.putIntPreference(bestLevel, editor, "sequence_scoreMedium");//salva il livello massimo raggiunto nella sequenza media

                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendToView(strBuilder.append(getString(R.string.record_medium_sequence)).append(" "), bestLevel, recordMediumText);
                            } else if (difficulty == 3 && hardRecord == -1) {
                                hardRecord = bestLevel;

                                SharedPreferences.Editor editor = sharedPref.edit();
                                ViewHelper.putIntPreference(bestLevel, editor, "sequence_scoreHard");//salva il livello massimo raggiunto nella sequenza dura

                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendToView(strBuilder.append(getString(R.string.record_hard_Sequence)).append(" "), bestLevel, recordHardText);
                            }

                            int nuovoRecord;
                            boolean recordRotto = false;
                            nuovoRecord = bestLevel;

                            // A record is broken only when one already existed and bestLevel is
                            // strictly higher. For example, a saved easy record of 4 and a
                            // bestLevel of 6 show the record dialog with 6 and 4, store 6 and
                            // update the label.
                            if (difficulty == 1 && nuovoRecord > easyRecord && easyRecord > -1) {
                                recordRotto = true;

                                showRecord(SequenceActivity.this, nuovoRecord, easyRecord);
                                // The value returned by the helper becomes the new in-memory
                                // record shown on the label.
                                easyRecord = ViewHelper.saveIntPreference(sharedPref, "sequence_scoreEasy", nuovoRecord, nuovoRecord);
                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendSequenceString(SequenceActivity.this, R.string.record_easy_sequence, strBuilder, " ");
                                ViewHelper.appendToView(strBuilder, easyRecord, recordEasyText);
                            } else if (difficulty == 2 && nuovoRecord > mediumRecord && mediumRecord > -1) {
                                recordRotto = true;

                                showRecord(SequenceActivity.this, nuovoRecord, mediumRecord);
                                mediumRecord = ViewHelper.saveIntPreference(sharedPref, "sequence_scoreMedium", nuovoRecord, nuovoRecord);
                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendSequenceString(SequenceActivity.this, R.string.record_medium_sequence, strBuilder, " ");
                                ViewHelper.appendToView(strBuilder, mediumRecord, recordMediumText);
                            } else if (difficulty == 3 && nuovoRecord > hardRecord && hardRecord > -1) {
                                recordRotto = true;

                                showRecord(SequenceActivity.this, nuovoRecord, hardRecord);
                                hardRecord = ViewHelper.saveIntPreference(sharedPref, "sequence_scoreHard", nuovoRecord, nuovoRecord);
                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendSequenceString(SequenceActivity.this, R.string.record_hard_Sequence, strBuilder, " ");
                                ViewHelper.appendToView(strBuilder, hardRecord, recordHardText);
                            }


                            // With no new record, the result dialog reports bestLevel with the
                            // difficulty label and offers replay or exit.
                            if (!recordRotto) {
                                StringBuilder strBuilder = new StringBuilder();
                                ViewHelper.appendSequenceString(SequenceActivity.this, R.string.sequence_reached, strBuilder, " ");

                                String prossimiSeste = strBuilder
                                        .append(bestLevel).append(" ")
                                        .append(getString(R.string.sequence_in)).append(" ")
                                        .append(pointsLabel).toString();

                                showResultDialog(SequenceActivity.this, finishText, prossimiSeste, rigiocaText, esciText);
                            }//chiude if(!recordRotto)
                        }//chiude if(errors == 3)

                        // After the game ends no new level is dealt; the dialog buttons decide
                        // what happens next.
                        if (errors >= 3) return;
                        // An error lowers the level by one, but never below level 0 with its 2
                        // cards.
                        if (level > 0) {
                            level = level - 1;
                        }
                    }//chiude else per errato

                    // Deals again after a completed sequence or a non-final error, and rebuilds
                    // the whole grid.
                    setupGame();

                }//chiude metodo onClick di ImageView
            });//chiude l'ImageView
            // The back is added first, so the face added after it is drawn on top in the same
            // cell.
            grigliaLayout.addView(backImgViews[i]);
            grigliaLayout.addView(imgView[i]);
        }

        // Starts the new level with no correct clicks, so clickOrder is checked from index 0.
        clicked = 0;

        //ordina l'ordine di click secondo l'indice dell'immagine
        int counter;
        // Swap sort by image index. For cardImage {7, 2, 11}, clickOrder {0, 1, 2} becomes {1, 0,
        // 2}: card 1 with image 2 first, then card 0, then card 2.
        for (int j = 0; j < cardCounts[level] - 1; j++) {
            for (int k = j + 1; k < cardCounts[level]; k++) {
                if (cardImage[clickOrder[k]] < cardImage[clickOrder[j]]) {
                    counter = clickOrder[k];
                    clickOrder[k] = clickOrder[j];
                    clickOrder[j] = counter;
                }
            }
        }

        // The real cards start disabled, so their click listeners run only after other code
        // enables them.
        for (int j = 0; j < cardCounts[level]; j++)
            imgView[j].setEnabled(false);

        // Filler slots take the indices after the real cards. With 2 real cards, k runs from 2 and
        // the 14 free cells fill slots 2 to 15, so imgView never goes past index 15.
        int nextFree = 0;
        // Fills the slots past the real cards with a back and an empty image. nextFree walks all
        // positions, and k moves to the next slot after each free position is filled.
        for (int k = cardCounts[level]; nextFree < 16; nextFree++) {
            if (positionUsed[nextFree] == 0) {//quando il suo valore è zero, vuol dire che quella casella è libera e potrà ospitare una nuova imageView

                // A filler face has no image and no click listener, so free cells stay blank.
                imgView[k] = new ImageView(this);
                backImgViews[k] = new ImageView(this);
                cellParams[k] = new GridLayout.LayoutParams();
                cellParams[k].setMargins(8, 8, 8, 8);
                cellParams[k].height = 0;
                cellParams[k].width = 0;
                cellParams[k].setGravity(Gravity.FILL);

                String EndImageExtension = imageUris.get(20);
                Uri backUri = Uri.parse(EndImageExtension);
                backImgViews[k].setImageURI(backUri);
                backImgViews[k].animate().scaleX(0f).setDuration(1L);

                int row = nextFree / gridSize;
                int column = nextFree % gridSize;

                cellParams[k].rowSpec = GridLayout.spec(row, 1, 1f);
                cellParams[k].columnSpec = GridLayout.spec(column, 1, 1f);

                imgView[k].setLayoutParams(cellParams[k]);
                imgView[k].setScaleType(ImageView.ScaleType.FIT_XY);
                imgView[k].setId(k);

                backImgViews[k].setLayoutParams(cellParams[k]);
                backImgViews[k].setScaleType(ImageView.ScaleType.FIT_XY);
                // Filler back ids use the slot index plus 100, while the real card backs above use
                // the cell plus 100.
                backImgViews[k].setId(k + 100);

                //aggiungi ora la nera alla griglia.
                grigliaLayout.addView(backImgViews[k]);
                grigliaLayout.addView(imgView[k]);
                k++;
            }
        }

        // memorizeSeconds must already be set by a difficulty choice, since it is unboxed here.
        // Easy gives a countdown of 8000 ms with 1000 ms ticks.
        timer = new SequenceTimer(this, memorizeSeconds * 1000, 1000).start();
    }

    /**
     * Shrinks each listed view's text in 2 sp steps until its measured width fits inside
     * MainActivity.screenWidth less margin percent. When more than one view is given, all get the
     * smallest fitted size.
     */
    public void fitTextSizes(int[] textViews, int margin) {
        Rect bounds = new Rect();
        Integer[] textSize = new Integer[textViews.length];
        for (int i = 0; i < textViews.length; i++) {
            TextView view = findViewById(textViews[i]);
            String text = view.getText().toString();
            float scaledPixels = view.getTextSize();//già di suo è scalata per la densità
            float density = view.getResources().getDisplayMetrics().scaledDensity;
            // getTextSize is in pixels; dividing by scaledDensity turns it back into sp, the unit
            // setTextSize uses.
            textSize[i] = (int) (scaledPixels / density);

            Paint textPaint = new Paint();
            // The paint gets the sp number as its size; its measured width is multiplied by
            // density below to approximate on-screen pixels.
            textPaint.setTextSize(textSize[i]);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);

            while (true) {
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                // With a screen width of 1080 and margin 16, the limit is 1080 - 1080 * 16 / 100 =
                // 1080 - 172 = 908 px, the division truncating 172.8.
                if (bounds.width() * density > MainActivity.screenWidth - (MainActivity.screenWidth * margin / 100)) {
                    textSize[i] -= 2;//make the text 2 pixels size smaller
                    view.setTextSize(textSize[i]);//imposta la dimensione del testo in scaledPixels

                    textPaint.setTextSize(textSize[i]);
                } else break;
            }
        }

        // With several views, all get the smallest fitted size, so the group reads at one
        // size.
        if (textViews.length > 1) {
            // Takes the smallest fitted size of the group, so a view that needed no shrinking
            // still matches the others.
            int minSize = (int) Collections.min(Arrays.asList(textSize));
            for (int j = 0; j < textViews.length; j++) {
                TextView view = findViewById(textViews[j]);
                view.setTextSize(minSize);
            }
        }
    }

    /**
     * Only the start screen is left with finish; during a game the timer is stopped and the start
     * screen is shown again.
     */
    @Override
    public void onBackPressed() {//dalla schermata iniziale esce, dal gioco torna alla schermata iniziale
        if (startLayout.getVisibility() == View.VISIBLE) finish();
        else {
            // The timer is set, because the game screen appears only through gioca, which deals a
            // level.
            timer.cancel();//interrompo timer
            startLayout.setVisibility(View.VISIBLE);
            gameLayout.setVisibility(View.INVISIBLE);
            // Hides the play button, so a difficulty must be chosen again; resetGame also clears
            // the radio selection.
            giocaButton.setVisibility(View.INVISIBLE);
            resetGame();
        }
    }

    /**
     * Called by the play button, which shows only after a difficulty is checked, so
     * memorizeSeconds is set before setupGame.
     */
    public void gioca(View view) {
        startLayout.setVisibility(View.INVISIBLE);
        gameLayout.setVisibility(View.VISIBLE);

        setupGame();
    }

    public void exit(View view) {
        finish();
    }

    /**
     * Shows the rules in a full-screen translucent dialog with an image, a title and an OK button.
     */
    public void Info(View view) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so touches outside do not close it; back key presses go to
        // SequenceBackKeyListener and the OK button to SequenceDismissClickListener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_custom);
        dialog.setOnKeyListener(new SequenceBackKeyListener(this));
        //ora prendo tutti gli elementi dal dialog
        ImageView imgView = dialog.findViewById(R.id.a);
        imgView.setImageResource(R.drawable.info_sequence);

        LinearLayout ll = dialog.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(R.string.info_sequence);

        TextView title = dialog.findViewById(R.id.title_dialog);
        title.setText(R.string.info_titolo);

        Button dialogButton = dialog.findViewById(R.id.btn1);
        dialogButton.setText(R.string.ok);
        dialogButton.setOnClickListener(new SequenceDismissClickListener(this, dialog));

        //impostata l'onClick per chiudere il dialog
        dialog.show();
    }

    /**
     * Frees the clip player and nulls it, so the null check holds on the next call and only one
     * short clip is held at a time.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Frees the banner, both sound players and, if a level was ever dealt, the memorize timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        releasePlayer();
        if (fireworksPlayer != null) fireworksPlayer.release();
        // timer stays null until the first level is dealt.
        if (timer != null) timer.cancel();
    }

    /**
     * Pauses the banner before the activity pauses and resumes it after the activity resumes.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Starts a new game at level 0 with no errors and no best level. Difficulty, memorizeSeconds
     * and pointsLabel are kept, so replay from the result dialog keeps the same difficulty.
     */
    public void resetGame() {
        level = 0;
        errors = 0;
        clicked = 0;
        bestLevel = 0;

        rg.clearCheck();//deseleziona i radiobutton se visibili
    }

    /**
     * Sets the memorize time (8, 5 or 3 seconds), the difficulty number that selects the record
     * key and the label used in the result text. The play button is shown only when the clicked
     * button is checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.easyRadioButtonSequence:
                if (checked) giocaButton.setVisibility(view.VISIBLE);
                memorizeSeconds = 8;
                difficulty = 1;
                pointsLabel = getString(R.string.easy_mostrapunteggio);
                break;
            case R.id.mediumRadioButtonSequence:
                if (checked) giocaButton.setVisibility(view.VISIBLE);
                memorizeSeconds = 5;
                difficulty = 2;
                pointsLabel = getString(R.string.medium_mostrapunteggio);
                break;
            case R.id.hardRadioButtonSequence:
                if (checked) giocaButton.setVisibility(view.VISIBLE);
                memorizeSeconds = 3;
                difficulty = 3;
                pointsLabel = getString(R.string.hard_mostrapunteggio);
                break;
        }
    }

    /**
     * Shows the new-record dialog, plays the fireworks clip when sound is on, and on OK opens the
     * regular result dialog with replay and exit.
     */
    public void showRecord(final Activity activity, int nuovoRecord, int oldRecord) {
        // A missing record, -1, is shown as 0 in the message.
        if (oldRecord == -1) oldRecord = 0;

        StringBuilder strBuilder = new StringBuilder();
        ViewHelper.appendSequenceString(this, R.string.sequence_reached, strBuilder, " ");
        // The message uses bestLevel, which equals nuovoRecord as passed by the click listener.
        String message = strBuilder
                .append(bestLevel).append(" ")
                .append(getString(R.string.sequence_in)).append(" ")
                .append(pointsLabel).append(", ")
                .append(getString(R.string.before_sequence)).append(" ")
                .append(oldRecord).toString();

        // Full-screen, translucent, untitled and not cancelable, so only the OK button closes it.
        final Dialog dialog = ViewHelper.createDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, Window.FEATURE_NO_TITLE, false, R.layout.alert_record);

        LinearLayout ll = dialog.findViewById(R.id.ll);
        ll.setBackgroundResource(R.drawable.dialog_record_bg);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        TextView title = dialog.findViewById(R.id.title_dialog);
        title.setText(R.string.record_coppieImg);

        Button dialogButton = dialog.findViewById(R.id.btn1);
        dialogButton.setText("Ok");
        // OK opens the result dialog before dismissing this one, so the choice between replay and
        // exit always follows.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder resultBuilder = new StringBuilder();
                ViewHelper.appendSequenceString(SequenceActivity.this, R.string.raggiunto_sequence, resultBuilder, " ");
                String message = resultBuilder
                        .append(bestLevel).append("\n")
                        .append(pointsLabel).toString();
                SequenceActivity.this.showResultDialog(SequenceActivity.this, finishText, message, rigiocaText, esciText);

                dialog.dismiss();
            }
        });
        // The clip player and any earlier fireworks player are released before the fireworks clip
        // starts.
        if (MainActivity.soundOn) {
            releasePlayer();
            if (fireworksPlayer != null) fireworksPlayer.release();
            fireworksPlayer = MediaPlayer.create(getApplicationContext(), R.raw.fireworks_corto);
            fireworksPlayer.start();
        }

        dialog.show();
    }

    /**
     * Shows the end-of-game dialog. The first button replays at the same difficulty from level 0;
     * the second returns to the start screen.
     */
    public void showResultDialog(Activity activity, String title, String message, String option1, String option2) {
        final Dialog dialog = ViewHelper.createDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, 1, false, R.layout.alert_dialog_custom);

        //ora prendo tutti gli elementi dal dialog
        LinearLayout ll = dialog.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);

        TextView Title = dialog.findViewById(R.id.title_dialog);
        Title.setText(title);

        Button dialogButton = dialog.findViewById(R.id.btn1);
        dialogButton.setText(option1);
        // Replay deals at once with the kept difficulty, without passing through the start screen.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGame();
                setupGame();
                dialog.dismiss();
            }
        });

        Button exitButton = dialog.findViewById(R.id.btn2);
        exitButton.setText(option2);
        // Exit hides the game, hides the play button until a difficulty is chosen again and resets
        // the counters.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLayout.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.INVISIBLE);
                giocaButton.setVisibility(View.INVISIBLE);
                resetGame();
                dialog.dismiss();
            }
        });
        //impostata l'onClick per chiudere il dialog
        dialog.show();
    }
}
