/*
 * Runs a memory game of picture pairs: a start screen picks a 4x4 or 6x6 grid, genera deals
 * shuffled pairs of face images under a shared card back, and each tap flips a card with a scale
 * animation. State kept across taps (secondCardPending, firstSelectedId, firstSelectedValue,
 * corrette, moves) decides whether a tap opens an attempt or closes it. Matched cards are flagged
 * in arrayDone and stay disabled. When corrette reaches pair, the chronometer text is compared
 * with the best time stored in SharedPreferences under a key for the grid size, and a record or
 * result dialog follows; its replay button calls genera again. onRadioButtonClicked must set
 * gridSize before genera runs.
 */
package com.lorrelin.braintrainer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import app.loader.GlideRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dialog.handlers.CoppieImmaginiTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Cards live in parallel arrays indexed by a per-cell build id starting at 1, and the image each
 * cell shows is kept separately in realIndexes.
 */
public class CoppieImmaginiActivity extends AppCompatActivity {

    /**
     * True between the first and second tap of an attempt; the click handler branches on it and
     * resets it after every second tap, and genera clears it so a new deal never starts in the
     * middle of a pair.
     */
    public boolean secondCardPending=false;
    /**
     * Build id, which is also the view id, of the first card of the pending attempt.
     */
    public int firstSelectedId;
    public int lastSelectedId;
    /**
     * Image index of the first card, compared with realIndexes of the second card to decide a
     * match.
     */
    public int firstSelectedValue;

    /**
     * Filled in onCreate with the 24 face images p1..p24 at positions 0..23 and the card back at
     * position 24; genera depends on that order.
     */
    public ArrayList<String> imageUris = new ArrayList<>();

    // switches for every type of drawable that can be in the gridLayout
    // front image switchable to back image
    public ImageView[] frontImages = new ImageView[37];
    /**
     * Both arrays are indexed by build id 1..gridSize², so 37 slots cover the 36 cells of a 6x6
     * grid and slot 0 stays empty.
     */
    public ImageView[] backImages = new ImageView[37];

    // cell properties (parameters) of every imageView in the grid
    public GridLayout.LayoutParams [] params = new GridLayout.LayoutParams[65];
    /**
     * Copies of each image still to be dealt, indexed by image index; genera sets the first pair
     * entries to 2, so 33 slots are enough for the 18 pairs of a 6x6 grid.
     */
    public Integer [] numImg = new Integer[33];
    public Integer [] range = new Integer[33];
    /**
     * Maps a build id to the image index its card shows; two cards match when these values are
     * equal.
     */
    public Integer [] realIndexes = new Integer[37];

    // set to true the numbers of the already matched cards
    public boolean [] arrayDone = new boolean[37];

    // end of game dialog title and button strings
    public String finePartita;
    public String rigiocaPartita;
    public String esciPartita;

    // card flip animation objects
    public ObjectAnimator frontAnimator, backAnimator;

    // layout container classes
    public GridLayout gridLayout;
    /**
     * The start screen with the difficulty choice and records, and the screen holding the grid;
     * onBackPressed and the end of a game swap their visibility.
     */
    public ConstraintLayout startLayout, gameLayout;

    // game variables
    public int gridSize, moves, pair;

    // number of the successful matches, the game ends when it reaches pair
    public int corrette=0;

    // game textviews, buttons, switches and image
    public TextView numMosseTextView, titoloTextView, easyRecordText, hardRecordText;
    public Button giocaButton;
    public RadioGroup radioGroup;
    public RadioButton easyButton, hardButton;
    public Chronometer cronometro;
    public AdView adView;
    public ImageView coppieCopertinaImageview;

    // shared preferences files
    public SharedPreferences prefs;

    // best record strings, for the easy and hard difficulty result
    public String scoreFacile;
    /**
     * Each holds a chronometer text such as 01:23, or an empty string when no game of that size
     * has been finished yet.
     */
    public String scoreDifficile;

    //suoni
    public MediaPlayer mp;

    /**
     * Shows the help dialog full screen; it cannot be cancelled by touching outside, so only the
     * OK button or the back key close it.
     */
    public void Info(View v){

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_custom);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // The listener returns true for every key, so all keys are consumed while the
                // dialog is open and only back has an effect.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                }
                return true;
            }
        });

        ((ImageView)dialog.findViewById(R.id.a)).setImageResource(R.drawable.info_associate);
        ((LinearLayout)dialog.findViewById(R.id.llAlert)).setBackgroundResource(R.drawable.dialog_alert_bg);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(R.string.info_coppieImmagini);
        ((TextView) dialog.findViewById(R.id.title_dialog)).setText(R.string.info_titolo);

        Button btn_ok = dialog.findViewById(R.id.btn1);
        btn_ok.setText(R.string.ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coppie_immagini);

        // Best times are stored as strings under one key per grid size, 4 for easy and 6 for hard,
        // in a preferences file named after the package.
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        scoreFacile = prefs.getString("coppieImmagini_score4", "");
        scoreDifficile = prefs.getString("coppieImmagini_score6", "");
        easyRecordText= findViewById(R.id.recordEasyTextCoppie);
        // An empty stored value means no record yet and is shown as 0s.
        if (scoreFacile.equals("")) easyRecordText.setText(getString(R.string.record_easy_coppie)+" 0s");
        else easyRecordText.setText(getString(R.string.record_easy_coppie) + " " + scoreFacile + "s");
        hardRecordText= findViewById(R.id.recordHardTextCoppie);
        if (scoreDifficile.equals("")) hardRecordText.setText(getString(R.string.record_hard_coppie) + " 0s");
        else hardRecordText.setText(getString(R.string.record_hard_coppie) + " " + scoreDifficile + "s");

        finePartita = getString(R.string.finish_coppieImg);
        rigiocaPartita = getString(R.string.rigioca_coppieImg);
        esciPartita = getString(R.string.esci_coppieImg);

        gridLayout = findViewById(R.id.coppieImageGrid);
        radioGroup = findViewById(R.id.radioGroupCoppie);
        startLayout = findViewById(R.id.coppieInizioConstr);
        gameLayout = findViewById(R.id.giocoConstrLayoutCoppie);
        ViewGroup.LayoutParams gridViewLayoutParams = gridLayout.getLayoutParams();
        numMosseTextView = findViewById(R.id.numMosseTextViewCoppie);
        cronometro = findViewById(R.id.simpleChronometerCoppie);
        easyButton = findViewById (R.id.easyRadioButtonCoppie);
        hardButton = findViewById (R.id.hardRadioButtonCoppie);
        titoloTextView = findViewById(R.id.titoloTextViewCoppie);
        giocaButton = findViewById(R.id.giocaButtonCoppie);
        cronometro.setFormat("%s");

        // In onCreate the grid has normally not been measured yet, so both values are 0 and the
        // else branch sets the grid width to the screen width; genera later sets the height to the
        // same value, which keeps the grid square.
        int w=gridLayout.getWidth(), h=gridLayout.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        if(w>h) gridViewLayoutParams.height = width;
        else gridViewLayoutParams.width = width;
        gridLayout.setLayoutParams(gridViewLayoutParams);

        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(final InitializationStatus initializationStatus) {
                    }
                });

        adView = findViewById(R.id.adView);
        adView.getLayoutParams().height= AdSize.BANNER.getHeightInPixels(this);
        // A failure while loading the banner is reported with a short toast instead of stopping
        // the screen.
        try { adView.loadAd(MainActivity.adRequest); } catch (Exception e){ Toast.makeText(this, getString(R.string.no_banner), Toast.LENGTH_SHORT).show(); }

        // Builds android.resource URIs for drawables p1 to p24; the bound 25 gives 24 faces, which
        // caps the number of distinct images per deal at 24.
        for (int i = 1; i < 25; i++) {
            String uri = new StringBuilder("android.resource://")
                    .append(getPackageName())
                    .append("/drawable/p")
                    .append(i).toString();
            imageUris.add(uri);
        }
        String uriBackCard = new StringBuilder("android.resource://")
                .append(getPackageName())
                .append("/drawable/back_card").toString();
        // The back is appended last, so it sits at index 24, the position genera reads for every
        // card back.
        imageUris.add(uriBackCard);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        coppieCopertinaImageview = findViewById(R.id.coppieCopertinaImageView);
        coppieCopertinaImageview.getLayoutParams();
        coppieCopertinaImageview.getWidth();
        coppieCopertinaImageview.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Runs again on every focus change, so the text sizes are refitted each time; the title
        // may use 90% of the screen width, and the radio buttons and record texts 84%.
        fitTextSizes( new int[]{titoloTextView.getId()},10);
        fitTextSizes( new int[]{easyButton.getId(), hardButton.getId()},16);
        fitTextSizes( new int[]{easyRecordText.getId(), hardRecordText.getId()},16);

        // Wide tablets get fixed larger sizes that replace the fitted ones.
        if(width>1000 && MainActivity.isTablet) {
            easyButton.setTextSize(26);
            hardButton.setTextSize(26);
            easyRecordText.setTextSize(24);
            hardRecordText.setTextSize(24);
        }
        try {
            // The cover drawable is looked up by name, cached on disk and kept out of the memory
            // cache; an OutOfMemoryError while loading only prints its trace.
            int id = this.getResources().getIdentifier("coppieimmagini" , "drawable", this.getPackageName());
            ((GlideRequest) Glide.with(this).load(Integer.valueOf(id)).diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(true).into(coppieCopertinaImageview);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the new-record dialog with the previous and the new time; oldBest must still be the
     * old value, which is why the caller saves the new time only after this call.
     */
    public void showRecordDialog(Activity activity, final String temp, String oldBest){
        // The summary text is built now, with the current moves, and handed to the result dialog
        // when OK is pressed.
        String msg = getString(R.string.took_coppieImg) + " " + temp+"s " + getString(R.string.and_coppieImg)+" " + moves + " " + getString(R.string.moves_coppieImg);

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_record);

        ((LinearLayout)dialog.findViewById(R.id.ll)).setBackgroundResource(R.drawable.dialog_record_bg);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(getString(R.string.before_coppieImg)+" "+oldBest+"s, "+getString(R.string.now_coppieImg)+" "+temp+"s");
        ((TextView) dialog.findViewById(R.id.title_dialog)).setText(R.string.record_coppieImg);

        Button btn_ok = dialog.findViewById(R.id.btn1);
        btn_ok.setText("Ok");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result dialog opens before this one closes, so the player goes straight from
                // the record to the replay-or-exit choice.
                showResultDialog(CoppieImmaginiActivity.this, finePartita, msg, rigiocaPartita, esciPartita);
                dialog.dismiss();
            }
        });
        // A new MediaPlayer is created for every record when sound is on; the previous one is
        // released first.
        if (MainActivity.soundOn){ if (mp != null) mp.release(); mp = MediaPlayer.create(getApplicationContext(), R.raw.fireworks_corto); mp.start();}
        dialog.show();
    }

    /**
     * Shows the end-of-game dialog; the first button, labelled with cancelString, deals a new grid
     * of the same size through genera, while the second, labelled with okString, only closes the
     * dialog and leaves the start screen showing.
     */
    public void showResultDialog(Activity activity, String title,  String message, String cancelString, String okString){

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_custom);

        ((LinearLayout)dialog.findViewById(R.id.llAlert)).setBackgroundResource(R.drawable.dialog_alert_bg);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(message);
        ((TextView) dialog.findViewById(R.id.title_dialog)).setText(title);

        Button btn_ok = dialog.findViewById(R.id.btn1);
        btn_ok.setText(cancelString);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing null works because genera never reads its view argument.
                genera(null);
                dialog.dismiss();
            }
        });

        Button btn_cancel = dialog.findViewById(R.id.btn2);
        btn_cancel.setText(okString);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shrinks each view's text in 2-unit steps until its width fits within (100-pct)% of the
     * screen width, then gives every view the smallest size.
     */
    public void fitTextSizes( int[] textViews, int pct){  //adatta text size di più textview
        Rect textRect = new Rect();
        Integer[] size= new Integer[textViews.length];

        for (int i = 0; i < textViews.length; i++) {

            TextView textView = findViewById(textViews[i]);
            String currentText = textView.getText().toString();

            float textSize = textView.getTextSize();
            float textScaleX = textView.getResources().getDisplayMetrics().scaledDensity;
            // Sizes are handled in sp: the pixel size divided by scaledDensity, so 48 px at a
            // density of 3 gives 16.
            size[i] = (int) (textSize / textScaleX);

            // Measurement uses a separate sans-serif Paint rather than the view's own Paint.
            final Paint textPaint = new Paint();
            textPaint.setTextSize(size[i]);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setColor(0xFF000000); //black
            textPaint.setStyle(Paint.Style.FILL);

            do{
                textPaint.getTextBounds(currentText, 0, currentText.length(), textRect);
                // Bounds are measured at the sp value and scaled back to pixels before comparing
                // with the allowed width; with screenWidth 1080 and pct 16 the limit is 1080 - 172
                // = 908 pixels, because integer division drops the fraction of 172.8.
                if (textRect.width() * textScaleX > MainActivity.screenWidth-(MainActivity.screenWidth*pct/100)) {
                    // Each shrink is applied to the view at once, and the loop repeats until the
                    // text fits; an empty text has zero width and stops at the first check.
                    size[i]= size[i]-2;
                    textView.setTextSize(size[i]);
                    textPaint.setTextSize(size[i]);
                } else break;
            } while (true);
        }
        // With several views the smallest fitted size is applied to all of them, so they match; a
        // single view keeps its own result.
        if (textViews.length>1) {
            int min = Collections.min(Arrays.asList(size));
            for (int i = 0; i < textViews.length; i++) {
                TextView textView = findViewById(textViews[i]);
                textView.setTextSize(min);
            }
        }
    }

    /**
     * Compares two chronometer texts of the form MM:SS by their first two fields: fewer minutes
     * wins, and equal minutes need strictly fewer seconds, so a tie is not a record. For example
     * 00:42 beats 00:58, while 01:05 does not. Both strings need a colon and numeric fields, or
     * parsing throws.
     */
    public boolean isBetterTime(String newScore, String previousScore){

        String[] arrayOldScore= previousScore.split(":");
        String[] arrayNewScore= newScore.split(":");

        Integer oldMin, newMin, oldSec, newSec;
        oldMin = Integer.parseInt(arrayOldScore[0]);
        newMin = Integer.parseInt(arrayNewScore[0]);
        oldSec = Integer.parseInt(arrayOldScore[1]);
        newSec = Integer.parseInt(arrayNewScore[1]);

        if (oldMin>newMin) return true;
        else if (oldMin.equals(newMin) && newSec<oldSec) return true;
        else return false;
    }

    /**
     * Click handler that closes the activity.
     */
    public void exit(View view){
        finish();
    }

    /**
     * Deals a fresh gridSize by gridSize board, resets the counters and starts the chronometer; it
     * reads gridSize as set by onRadioButtonClicked.
     */
    public void genera(View view) {
        // arrayDone is an array of boolean values, true means the card has already been matched
        corrette=0;
        secondCardPending=false;
        // Removing every view drops the cards of the previous deal before the arrays are refilled.
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(gridSize);
        gridLayout.setRowCount(gridSize);

        ViewGroup.LayoutParams gridViewLayoutParams = gridLayout.getLayoutParams();
        // The height is set to the screen width, matching the width given to the grid in onCreate.
        gridViewLayoutParams.height = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        gridLayout.setLayoutParams(gridViewLayoutParams);

        moves=0;
        // A 4x4 grid gives 8 pairs and a 6x6 grid gives 18.
        pair= gridSize *gridSize/2;
        startLayout.setVisibility(View.INVISIBLE);
        numMosseTextView.setText( new StringBuilder("0/").append(pair).toString());

        // Clears the matched flags for build ids 1..2*pair.
        for (int i=0;i< pair *2;i++) arrayDone[i+1]=false;
        for (int i=0;i< pair;i++) numImg[i]=0;
        // nCicli equals pair for both sizes, so exactly pair images are used, each dealt twice,
        // and the counts add up to the number of cells.
        int nCicli = Math.min(24,pair );
        for (int i=0;i<pair ;i++) {
            range[i] = (int) (Math.random()*nCicli);
            numImg[i] = numImg[i] + 2;
        }
        try {
            int buildId=0;
            for (int i = 0; i < gridSize; i++) {
                for (int j = 0; j < gridSize; j++) {

                    // A random image index is drawn for each cell; when that image has no copies
                    // left, draws repeat until one with a copy is found. The remaining counts
                    // always equal the remaining cells, so a copy exists for every cell and the
                    // loop ends.
                    int index = (int) (Math.random() * nCicli);
                    if (numImg[index]<=0) {
                        while (numImg[index = (int) (Math.random() * nCicli)] < 1) ;
                        // buildId starts at 0 and is increased before use, so ids run from 1 to
                        // gridSize².
                        buildId++;
                        numImg[index]--;
                    }
                    else {
                        numImg[index]--;
                        buildId++;
                    }

                    frontImages[buildId]= new ImageView(this);
                    backImages[buildId]= new ImageView(this);

                    // Width and height 0 with weight 1 in both specs let the grid split its space
                    // evenly among the cells.
                    params[index] = new GridLayout.LayoutParams();
                    params[index].setMargins(8, 8, 8, 8);
                    params[index].height = 0;
                    params[index].width = 0;
                    params[index].setGravity(Gravity.FILL);

                    Uri myUri = Uri.parse(imageUris.get(index));
                    frontImages[buildId].setImageURI(myUri);
                    // The face starts with scaleX 0, so only the back is seen until a tap flips
                    // it.
                    frontImages[buildId].setScaleX(0);
                    Uri myUriDos = Uri.parse(imageUris.get(24));
                    backImages[buildId].setImageURI(myUriDos);

                    // The row comes from j and the column from i, so cards are placed column by
                    // column.
                    params[index].rowSpec = GridLayout.spec(j, 1, 1f);
                    params[index].columnSpec = GridLayout.spec(i, 1, 1f);
                    frontImages[buildId].setLayoutParams(params[index]);
                    frontImages[buildId].setScaleType(ImageView.ScaleType.FIT_XY);

                    realIndexes[buildId]=index;

                    // The view id is the build id, which the click handler reads back as the index
                    // into the arrays; backs get ids above 100, so they never clash with face ids
                    // up to 36.
                    frontImages[buildId].setId(buildId);
                    frontImages[buildId].isClickable();
                    backImages[buildId].setLayoutParams(params[index]);
                    backImages[buildId].setScaleType(ImageView.ScaleType.FIT_XY);
                    backImages[buildId].setId(buildId +100);

                    frontImages[buildId].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int tag=v.getId();

                            // Every tap counts as one move, so each pair attempt costs two.
                            moves++;

                            int value = realIndexes[tag];
                            // The back shrinks to zero width in 80 ms and the face grows back
                            // after a 100 ms delay, so the two halves of the flip do not overlap.
                            backAnimator = ObjectAnimator.ofFloat(backImages[tag], "scaleX", 1, 0);
                            backAnimator.setDuration(80);
                            backAnimator.start();
                            frontAnimator = ObjectAnimator.ofFloat(frontImages[tag], "scaleX", 0, 1);
                            frontAnimator.setDuration(80);
                            frontAnimator.setStartDelay(100);
                            frontAnimator.start();
                            lastSelectedId=tag;

                            // Second card of an attempt: every card is disabled first, so no third
                            // tap can land while the pair is resolved.
                            if (secondCardPending) {
                                for (int i=0;i<gridSize*gridSize;i++) {
                                    frontImages[i+1].setEnabled(false);
                                }
                                // Equal image indexes mean a match: both cards are counted, made
                                // non-clickable and flagged in arrayDone, which keeps them out of
                                // enableUnmatchedCards.
                                if (firstSelectedValue==value){
                                    corrette++;
                                    numMosseTextView.setText(corrette + "/" + pair);
                                    frontImages[tag].setClickable(false);
                                    frontImages[firstSelectedId].setClickable(false);
                                    arrayDone[tag]=true;
                                    arrayDone[firstSelectedId]=true;

                                    // All pairs are found; the elapsed-time text from the
                                    // chronometer decides whether a record is saved.
                                    if (corrette==pair){
                                        String temp = (String) cronometro.getText();
                                        String msg = getString(R.string.took_coppieImg) + " " + temp+"s " + getString(R.string.and_coppieImg)+" " + moves + " " + getString(R.string.moves_coppieImg);
                                        cronometro.stop();
                                        if (gridSize==4){
                                            // With no stored time, the first finish becomes the
                                            // record directly and the plain result dialog is
                                            // shown.
                                            if (scoreFacile.equals("")) {
                                                prefs.edit().putString("coppieImmagini_score4", temp).apply();
                                                scoreFacile= temp;
                                                easyRecordText.setText(getString(R.string.record_easy_coppie) + " " +scoreFacile+"s");
                                                showResultDialog(CoppieImmaginiActivity.this, finePartita, msg, rigiocaPartita, esciPartita);
                                            }
                                            else if (!isBetterTime(temp, scoreFacile)) showResultDialog(CoppieImmaginiActivity.this, finePartita, msg, rigiocaPartita, esciPartita);
                                            else {
                                                // The record dialog gets the old best before the new
                                                // time is stored and displayed.
                                                showRecordDialog(CoppieImmaginiActivity.this, temp, scoreFacile);
                                                prefs.edit().putString("coppieImmagini_score4", temp).apply();
                                                scoreFacile= temp;
                                                easyRecordText.setText(getString(R.string.record_easy_coppie) + " " +scoreFacile+"s");
                                            }
                                        }
                                        else if (gridSize==6){
                                            if (scoreDifficile.equals("")) {
                                                prefs.edit().putString("coppieImmagini_score6", temp).apply();
                                                scoreDifficile= temp;
                                                hardRecordText.setText(getString(R.string.record_hard_coppie) + " " +scoreDifficile+"s");
                                                showResultDialog(CoppieImmaginiActivity.this, finePartita, msg, rigiocaPartita, esciPartita);
                                            }
                                            else if (!isBetterTime(temp, scoreDifficile)) showResultDialog(CoppieImmaginiActivity.this, finePartita, msg, rigiocaPartita, esciPartita);
                                            else {
                                                showRecordDialog(CoppieImmaginiActivity.this, temp, scoreDifficile);
                                                prefs.edit().putString("coppieImmagini_score6", temp).apply();
                                                scoreDifficile= temp;
                                                hardRecordText.setText(getString(R.string.record_hard_coppie) + " " +scoreDifficile+"s");
                                            }
                                        }

                                        // Returns to the start screen with no difficulty checked
                                        // and the play button hidden, so a new choice is needed
                                        // before the next game started from there.
                                        gameLayout.setVisibility(View.INVISIBLE);
                                        startLayout.setVisibility(View.VISIBLE);
                                        giocaButton.setVisibility(View.INVISIBLE);
                                        radioGroup.clearCheck();
                                    }

                                    // Runs after every match, including the last, so the remaining
                                    // face-down cards become tappable again.
                                    enableUnmatchedCards();
                                }
                                // On a mismatch no card is re-enabled here; a CoppieImmaginiTimer
                                // for this activity is started with 400 and 200 instead.
                                if (firstSelectedValue != value) {
                                    CoppieImmaginiTimer timer = new CoppieImmaginiTimer(CoppieImmaginiActivity.this,  400, 200);
                                    timer.start();
                                }

                                secondCardPending = false;
                            } else {
                                // First card of an attempt: it is disabled, so tapping it again
                                // cannot count as its own pair.
                                firstSelectedId = tag;
                                secondCardPending = true;
                                frontImages[tag].setEnabled(false);
                                firstSelectedValue = value;
                            }
                        }
                    });

                    // The back is added before the face and both use the same layout parameters,
                    // so they share one cell with the face drawn on top.
                    gridLayout.addView(backImages[buildId]);
                    gridLayout.addView(frontImages[buildId]);
                }
            }
        } catch (Exception e) {
            // Any exception while dealing only prints its trace; the game screen is still shown
            // and the chronometer is still started.
            e.printStackTrace();
        }
        gameLayout.setVisibility(View.VISIBLE);
        // The chronometer counts from the end of the deal.
        cronometro.setBase(SystemClock.elapsedRealtime());
        cronometro.start();
    }

    /**
     * Re-enables every card with build id 1..gridSize² that is not flagged in arrayDone.
     */
    public void enableUnmatchedCards() {

        for (int i=0;i<gridSize*gridSize;i++) {
            if (!arrayDone[i+1]) frontImages[i+1].setEnabled(true);
        }
    }

    @Override
    public void onBackPressed(){
        // On the start screen, back closes the activity; during a game it returns to the start
        // screen with the difficulty cleared.
        if (startLayout.getVisibility()==View.VISIBLE) finish();
        else {
            startLayout.setVisibility(View.VISIBLE);
            gameLayout.setVisibility(View.INVISIBLE);
            radioGroup.clearCheck();
            giocaButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the banner and any sound player; stopping the chronometer is guarded, so a
        // failure there is only logged.
        if (adView != null) {
            adView.destroy();
        }
        if (mp != null) mp.release();
        try {
            cronometro.stop();
        }catch (Exception e){ Log.i("error ",e.getMessage()); }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it in onResume,
        // following the screen's lifecycle.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Click handler shared by both difficulty buttons: easy sets a 4x4 grid and hard a 6x6 grid,
     * and the play button appears only when the tapped button ends up checked.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.easyRadioButtonCoppie:
                if (checked) giocaButton.setVisibility(View.VISIBLE);
                gridSize=4;
                break;
            case R.id.hardRadioButtonCoppie:
                if (checked) giocaButton.setVisibility(View.VISIBLE);
                gridSize=6;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
