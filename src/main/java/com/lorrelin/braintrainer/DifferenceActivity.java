/*
 * Runs a timed spot-the-difference game on a 4x4 grid. onCreate wires the views and the banner and
 * fills two parallel lists of drawable addresses. gioca starts a 30-second CountDownTimer and
 * calls buildGrid, which places a picture and a randomly rotated second picture that is either the
 * same drawable or its "_mod" variant. The player answers with verificaOk (same) or verificaNo
 * (different); each checks the answer against copiaImg, updates correctCount and totalCount, and
 * rebuilds the grid. When time runs out, the score is compared with the record stored under
 * "difference_score", and a dialog offers a new round or the start screen.
 */
package com.lorrelin.braintrainer;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import app.helpers.ViewHelper;
import app.loader.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dialog.handlers.DifferenceBackKeyListener;
import dialog.handlers.DifferenceDismissClickListener;
import dialog.handlers.DifferenceSummaryClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DifferenceActivity extends AppCompatActivity {

    /**
     * One ImageView per grid cell; buildGrid recreates them on every call, so references from an
     * earlier grid are replaced.
     */
    public ImageView[] imageViews = new ImageView[16];
    public GridLayout.LayoutParams[] lParams = new GridLayout.LayoutParams[33];
    public GridLayout imageGrid;
    /**
     * uri1 and uri2 are parallel: the entry at index k in uri1 is drawable d(k+1), and the same
     * index in uri2 is its "_mod" variant, so one index d picks a matching pair.
     */
    public ArrayList<String> uri1 = new ArrayList<>();
    public ArrayList<String> uri2 = new ArrayList<>();
    /**
     * buildGrid sets a 1 at the index of the chosen picture after clearing indexes 0 to 14.
     */
    public Integer imageUsed[]=new Integer[21];
    public TextView scoreTextView, timerTextView, recordTextView, titleTextView;

    /**
     * recordScore is -1 when no record has been saved yet; onFinish uses that value to tell a
     * first game from a later one.
     */
    public Integer correctCount, totalCount, recordScore;
    public CountDownTimer countDownTimer;
    public MediaPlayer mediaPlayer, fireworksPlayer;
    public ConstraintLayout startLayout, gameLayout;
    public Button okButton, noButton;
    public Integer gridSize;
    public SharedPreferences preferences;
    public LinearLayout layoutBottoni;
    public ImageView copertina, smile;
    public String finishText, esciText, rigiocaText;
    public AdView adView;
    /**
     * True when the second picture shown is the same drawable as the first; verificaOk counts a
     * right answer when it is true, verificaNo when it is false.
     */
    public boolean copiaImg;
    /**
     * cellUsed marks with 1 the grid cell taken by the first picture so the second picture and the
     * filler views avoid it.
     */
    public Integer[] cellUsed=new Integer[16];
    public Integer[] cellFlags=new Integer[16];


    public void Info(View view){
        // The dialog is full-screen, translucent and not cancelable, so a back press does not
        // close it by itself; key events go to the DifferenceBackKeyListener registered below.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_custom);
        dialog.setOnKeyListener(new DifferenceBackKeyListener(this));
        ImageView d= dialog.findViewById(R.id.a);
        // Shows the same "uguale" drawable that onWindowFocusChanged loads into the cover image.
        d.setImageResource(R.drawable.uguale);
        LinearLayout dialogLayout = dialog.findViewById(R.id.llAlert);
        dialogLayout.setBackgroundResource(R.drawable.dialog_alert_bg);

        TextView dialogText = dialog.findViewById(R.id.text_dialog);
        dialogText.setText(R.string.info_difference);

        TextView titleText = dialog.findViewById(R.id.title_dialog);
        titleText.setText(R.string.info_titolo);

        Button dialogButton = dialog.findViewById(R.id.btn1);
        dialogButton.setText(R.string.ok);
        // The OK button's behaviour lives in DifferenceDismissClickListener, which receives both
        // the activity and the dialog.
        dialogButton.setOnClickListener(new DifferenceDismissClickListener(this, dialog));

        dialog.show();
    }

    /*
    metodo di creazione della griglia di immagini per il gioco.
    La griglia ha dimensioni 4x4. In due posizioni casuali vengono inserite
    un'immagine e la sua copia ruotata, uguale o modificata.
     */
    public void buildGrid() {

        // The 4x4 size is fixed here, and the index arithmetic below (/4, %4, 16 cells) relies on
        // it.
        gridSize = 4;
        // Views from the previous grid are removed first, so each call starts from an empty
        // GridLayout.
        imageGrid.removeAllViews();
        imageGrid.setColumnCount(gridSize);
        imageGrid.setRowCount(gridSize);
        ViewGroup.LayoutParams glParams = imageGrid.getLayoutParams();
        Resources resources = getBaseContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Setting the height to the screen width makes the grid roughly square when it spans the
        // full width, so the 4x4 cells come out close to square.
        glParams.height = metrics.widthPixels;

        imageGrid.setLayoutParams(glParams);

        // Clears the cell flags each round; without this, cells marked in an earlier round would
        // stay blocked.
        for (int i=0;i<16;i++){
            cellUsed[i]=0;
            cellFlags[i]=0;
        }

        for (int i=0;i<15;i++){
            imageUsed[i]=0;
        }

        // Picks a cell from 0 to 15 for the first picture and marks it as taken.
        int current = (int)(Math.random()*16);
        cellUsed[current]=1;
        // Picks a picture index from 0 to 13, matching the 14 entries that onCreate puts into uri1
        // and uri2.
        int d=(int)(Math.random()*14);
        imageUsed[d]=1;
        imageViews[0]=new ImageView(this);
        Uri uri=Uri.parse(uri1.get(d));
        imageViews[0].setImageURI(uri);
        // Converts the cell index to row and column in row-major order; for example, current 9
        // gives row 9/4 = 2 and column 9%4 = 1.
        int x=current/4;
        int y=current%4;
        lParams[0]=new GridLayout.LayoutParams();
        /* per gestire il padding */
        lParams[0].setMargins(8, 8, 8, 8);
        // A zero width and height, combined with a weight of 1.0 in the specs below and FILL
        // gravity, make every cell take an equal share of the grid instead of the image's own
        // size.
        lParams[0].width=0;
        lParams[0].height=0;
        lParams[0].setGravity(Gravity.FILL);
        lParams[0].rowSpec = GridLayout.spec(x, 1, 1.0f);
        lParams[0].columnSpec = GridLayout.spec(y, 1, 1.0f);
        imageViews[0].setLayoutParams(lParams[0]);
        // FIT_XY stretches the picture to fill the cell, whatever its aspect ratio.
        imageViews[0].setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews[0].setId(0);
        imageGrid.addView(imageViews[0]);

        // Draws a new cell for the second picture and keeps drawing until it is not the first
        // picture's cell; with 16 cells and one taken, each draw succeeds with probability 15/16.
        current = (int)(Math.random()*16);

        if(cellUsed[current]==1) {
            while(cellUsed[current]>0) {
                current= (int) (Math.random() * 16);
            }
        }
        // Math.round of a value in [0,1) gives 0 below 0.5 and 1 from 0.5 up, so "same" and
        // "different" each come up about half the time.
        int ugualeodiversa = (int) Math.round(Math.random());

        imageViews[1]=new ImageView(this);
        lParams[1]=new GridLayout.LayoutParams();
        /* per gestire il padding */
        lParams[1].setMargins(8, 8, 8, 8);
        lParams[1].width=0;
        lParams[1].height=0;
        lParams[1].setGravity(Gravity.FILL);

        Uri secondaImg=null;

        // With 0 the second picture reuses uri1 at index d, an exact copy; with 1 it takes the
        // "_mod" variant at the same index from uri2. copiaImg records which one was used for the
        // answer check.
        if(ugualeodiversa==0) {
            secondaImg=Uri.parse(uri1.get(d));
            copiaImg=true;
        }else {
            secondaImg=Uri.parse(uri2.get(d));
            copiaImg=false;
        }

        imageViews[1].setImageURI(secondaImg);
        // A random whole angle from 0 to 359 degrees. Because it rotates the copy, the player
        // cannot compare the two pictures by position alone.
        int angle = (int)(Math.random()*360);

        x = current/4;
        y = current%4;
        lParams[1].rowSpec = GridLayout.spec(x, 1, 1.0f);
        lParams[1].columnSpec = GridLayout.spec(y, 1, 1.0f);
        imageViews[1].setRotation(angle);
        imageViews[1].setLayoutParams(lParams[1]);
        // The second view gets no FIT_XY scale type, unlike the others, so it uses ImageView's
        // default scaling.
        imageViews[1].setScaleX(1);
        imageViews[1].setScaleY(1);
        imageGrid.addView(imageViews[1]);


        // letta walks the cells in row-major order, one per pass, as i goes from 2 upward; each
        // cell whose cellUsed flag is 0 gets an empty ImageView that keeps its row and column
        // occupied with equal weight.
        int letta=0;
        for(int i=2;i<16;i++){

            if(cellUsed[letta]==0) {
                imageViews[i] = new ImageView(this);
                lParams[i]=new GridLayout.LayoutParams();
                /* per gestire il padding */
                lParams[i].setMargins(8, 8, 8, 8);
                lParams[i].width=0;
                lParams[i].height=0;
                lParams[i].setGravity(Gravity.FILL);
                x = letta/4;
                y = letta %4;
                lParams[i].rowSpec = GridLayout.spec(x, 1, 1.0f);
                lParams[i].columnSpec = GridLayout.spec(y, 1, 1.0f);
                imageViews[i].setLayoutParams(lParams[i]);
                imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
                // View ids are set to the array index, as for the first picture (id 0).
                imageViews[i].setId(i);
                imageGrid.addView(imageViews[i]);
            }
            letta++;
        }
    }

    public void exit(View view){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difference);
        startLayout = findViewById(R.id.diffInizioConstr);
        imageGrid= findViewById(R.id.differenceImageGrid);

        timerTextView= findViewById(R.id.differenceTimerTextView);
        scoreTextView = findViewById(R.id.differenceScoreTextView);
        gameLayout = findViewById(R.id.giocoConstrLayoutDifference);

        /* rende quadrata la griglia */
        ViewGroup.LayoutParams glParams = imageGrid.getLayoutParams();
        // The grid's width and height are read here, in onCreate, before it has been laid out; the
        // branch then sizes either the height or the width to the screen width.
        int realHeight = imageGrid.getWidth();
        int max = imageGrid.getHeight();

        if (realHeight > max) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            int height = metrics.widthPixels;

            glParams.height = height;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;

            glParams.width = width;
        }

        // Preferences are private to the app and keyed by the package name; the same object is
        // later used in onFinish to store a new record.
        preferences =getSharedPreferences(getPackageName(), MODE_PRIVATE);

        recordScore= preferences.getInt("difference_score", -1);
        Log.i("punteggio", String.valueOf(recordScore));
        recordTextView= findViewById(R.id.recordTextViewDifference);
        // A stored value of -1 means no record exists yet, so 0 is shown instead.
        if(recordScore==-1) {
            recordTextView.setText(getString(R.string.record_associate) + " 0");
        }
        else
            recordTextView.setText(getString(R.string.record_associate) + " " + recordScore);

        imageGrid.setLayoutParams(glParams);

        layoutBottoni = findViewById(R.id.differenceLayoutBottoni);
        okButton = findViewById(R.id.differenceOkButton);
        noButton = findViewById(R.id.differenceNoButton);

        titleTextView= findViewById(R.id.differenceTitoloTextView);

        finishText = getString(R.string.finish_difference);
        rigiocaText = getString(R.string.rigioca_difference);
        esciText = getString(R.string.esci_difference);
        // rigiocaText is loaded twice with the same string; the second assignment changes nothing.
        rigiocaText = getString(R.string.rigioca_difference);

        smile= findViewById(R.id.differenceSmileImageView);


        /* banner */
        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView= findViewById(R.id.adView);
        // Fixes the banner view's height to the standard banner size in pixels for this screen
        // density.
        adView.getLayoutParams().height= AdSize.BANNER.getHeightInPixels(this);

        // If loading the ad throws, the screen stays usable and only a short toast reports that
        // there is no banner.
        try{
            adView.loadAd(MainActivity.adRequest);
        }
        catch(Exception e){
            Toast.makeText(this, getString(R.string.no_banner), Toast.LENGTH_SHORT).show();
        }

        /** inizializzo gli indirizzi delle immagini **/
        for(int i=1;i<15;i++) {
            String s = ViewHelper.startBuilder("android.resource://").append(getPackageName()).append("/drawable/d").append(i).toString();
            // The builder returned by ViewHelper.addStringToList is extended into the matching
            // d<i>_mod address, which goes into uri2 at the same position, keeping the two lists
            // aligned; this loop is the only place in this class that fills uri1, which buildGrid
            // reads.
            String d = ViewHelper.addStringToList(uri1, s, "android.resource://").append(getPackageName()).append("/drawable/d").append(i).append("_mod").toString();
            uri2.add(d);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, including when a dialog opens or closes, so the smile is
        // cleared and the cover reloaded each time.
        super.onWindowFocusChanged(hasFocus);

        copertina = findViewById(R.id.differenceCopertinaImageView);
        smile.setImageResource(0);

        ViewGroup.LayoutParams layout_copertina=copertina.getLayoutParams();
        ViewGroup.LayoutParams layout_smile=smile.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;

        // The title may use up to 90% of the screen width and the record line up to 84%, because
        // the second argument is the percentage taken off.
        fitTextSize(new int[]{titleTextView.getId()}, 10);
        fitTextSize(new int[]{recordTextView.getId()}, 16);

        // On tablets wider than 1000 pixels, the record text is set to 28 sp after fitting, which
        // overrides the fitted size, and the cover is made 600 pixels tall.
        if(width >1000 && MainActivity.isTablet==true){
            recordTextView.setTextSize(28f);
            layout_copertina.height =600;
            copertina.setLayoutParams(layout_copertina);
        }

        try {
            /* recupero l'id */
            int resID = getResources().getIdentifier("uguale", "drawable", getPackageName());
            // DATA disk caching with the memory cache skipped keeps the decoded cover image out of
            // Glide's in-memory cache.
            GlideApp.with(this).load(Integer.valueOf(resID)).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).into(copertina);
        }

        catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    /* dialog alerta */
    public void showAlert(final Activity activity, String intestazione, String contenuto, String conferma, String annulla) {

        Log.i("sono dentro"," dialog alert");
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so one of the two buttons is the way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_custom);

        LinearLayout dialogLayout = dialog.findViewById(R.id.llAlert);
        dialogLayout.setBackgroundResource(R.drawable.dialog_alert_bg);

        TextView dialogText = dialog.findViewById(R.id.text_dialog);
        dialogText.setText(contenuto);

        TextView titleText = dialog.findViewById(R.id.title_dialog);
        titleText.setText(intestazione);

        Button dialogButton = dialog.findViewById(R.id.btn1);
        dialogButton.setText(conferma);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The confirm button resets the score label and calls gioca with a null view,
                    // which starts a fresh 30-second round with a new grid.
                    scoreTextView.setText("0/0");
                    gioca(null);
                    dialog.dismiss();
            }
        });

        Button dialogButton2 = dialog.findViewById(R.id.btn2);
        dialogButton2.setText(annulla);
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cancel button goes back to the start layout with counters cleared instead of
                // starting a new round.
                showStartScreen();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shrinks each listed TextView's text size until the text fits within the screen width minus
     * the given percentage.
     */
    public void fitTextSize(int[] target_components_ids, int minus_screen_proportion_percentage) {

        Rect bounds = new Rect();
        Integer element_text_sizes[] = new Integer[target_components_ids.length];

        for(int i = 0; i < target_components_ids.length; i++) {

            TextView mTextView = findViewById(target_components_ids[i]);
            String mText = mTextView.getText().toString();

            // getTextSize returns pixels; dividing by scaledDensity gives the size in sp units,
            // truncated to an int so it can be stepped down in whole units.
            float pixel_text_size = mTextView.getTextSize();
            float processedPixels = mTextView.getResources().getDisplayMetrics().scaledDensity;
            element_text_sizes[i] = (int) (pixel_text_size/processedPixels);

            Paint mPaint = new Paint();
            mPaint.setTextSize(element_text_sizes[i]);
            mPaint.setTypeface(Typeface.SANS_SERIF);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);

            mPaint.getTextBounds(mText, 0, mText.length(), bounds);

            // The limit is computed with integer math; for example, with screenWidth 1080 and 10
            // percent it is 1080 - (1080*10)/100 = 972 pixels. The measured width is scaled by
            // scaledDensity before this comparison.
            while (((bounds.width() * processedPixels) > (MainActivity.screenWidth - (( MainActivity.screenWidth * minus_screen_proportion_percentage) / 100)))) {

                // Each pass lowers the size by 2 sp and measures again, so the loop ends at the
                // first size whose text fits.
                element_text_sizes[i] = element_text_sizes[i] - 2;
                mTextView.setTextSize(element_text_sizes[i]);
                mPaint.setTextSize(element_text_sizes[i]);
                mPaint.getTextBounds(mText, 0, mText.length(), bounds);

            }

        }

        // With several views, all of them get the smallest fitted size, so they match.
        if(target_components_ids.length > 1){
            List<Integer> indexes = Arrays.asList(element_text_sizes);
            final int smaller_text_size = Collections.min(indexes);
            for(int i = 0; i < target_components_ids.length; i++) {
                TextView mTextView = findViewById(target_components_ids[i]);
                mTextView.setTextSize(smaller_text_size);
            }
        }
    }

    /**
     * Starts a round: it switches from the start layout to the game layout, re-enables the two
     * answer buttons disabled by the previous onFinish, and resets the timer color.
     */
    public void gioca(View view){
        startLayout.setVisibility(View.INVISIBLE);
        gameLayout.setVisibility(View.VISIBLE);

        okButton.setClickable(true);
        noButton.setClickable(true);

        timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(),android.R.color.holo_green_light));

        correctCount = 0;
        totalCount = 0;

        // The first grid is built before the timer starts, so the player has something to answer
        // from the first tick.
        buildGrid();


        // 30 seconds in total with a tick each second; the timer is kept in a field so
        // onBackPressed, onResume and onDestroy can cancel it.
        countDownTimer = new CountDownTimer(30000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                int secondiRimasti = (int) (millisUntilFinished/1000);
                /* trasformo i secondi in un formato leggibile, quindi 0 -> 00 */
                String timeString = Integer.toString(secondiRimasti);
                // Pads single digits with a leading zero, so 9 seconds shows as "09s".
                if(timeString.length() == 1)
                    timeString =ViewHelper.concat("0",timeString);
                timerTextView.setText(timeString + "s");
                // The background turns orange when 20 seconds remain and red at 10, as a warning
                // that time is running out.
                if(secondiRimasti==20){
                    timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(),android.R.color.holo_orange_light));
                }
                if(secondiRimasti==10){
                    timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(),android.R.color.holo_red_dark));
                }
            }

            @Override
            public void onFinish() {
                // Disables both answer buttons so no answer can change the score once the round
                // has ended.
                okButton.setClickable(false);
                noButton.setClickable(false);
                timerTextView.setText("0s");
                // The final text joins the correct count and the total count between two localized
                // strings, for example "... 7 ... 9".
                String finalScore = getString(R.string.indovinato_colori) + " " + correctCount + " " + getString(R.string.ascociation_colors)
                        + " " + totalCount;

                if(MainActivity.soundOn) {
                    releaseMediaPlayer();
                    mediaPlayer =MediaPlayer.create(getApplicationContext(), R.raw.endoftime);
                    mediaPlayer.start();
                }

                /********* novità punteggio *********/
                if (recordScore> -1) {
                    if (correctCount > recordScore) {
                        final Dialog dialog = new Dialog(DifferenceActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.alert_record);

                        LinearLayout dialogLayout = dialog.findViewById(R.id.ll);
                        dialogLayout.setBackgroundResource(R.drawable.dialog_record_bg);

                        TextView dialogText = dialog.findViewById(R.id.text_dialog);
                        dialogText.setText(getString(R.string.before_coppieImg) + " " + getString(R.string.difference_gotRight) + " " + recordScore + ", " + getString(R.string.now_coppieImg) + " " + correctCount + "!!!");

                        TextView titleText = dialog.findViewById(R.id.title_dialog);
                        titleText.setText(R.string.record_coppieImg);

                        Button dialogButton = dialog.findViewById(R.id.btn1);
                        dialogButton.setText("Ok");
                        dialogButton.setOnClickListener(new DifferenceSummaryClickListener(DifferenceActivity.this, dialog));

                        if(MainActivity.soundOn){
                            releaseMediaPlayer();
                            // The earlier fireworks player is released before a new one is
                            // created, so repeated records do not leave old players behind.
                            if(fireworksPlayer!=null) fireworksPlayer.release();
                            fireworksPlayer=MediaPlayer.create(getApplicationContext(), R.raw.fireworks_corto);
                            fireworksPlayer.start();}

                        dialog.show();
                        /* aggiorno il punteggio */
                        SharedPreferences.Editor editor = preferences.edit();
                        // The new record is saved through the editor and the field updated too, so
                        // the next round in this session compares against it without re-reading
                        // preferences.
                        ViewHelper.putIntPreference(correctCount, editor, "difference_score");
                        recordScore = correctCount;
                    } else {
                        showAlert(DifferenceActivity.this, finishText, finalScore, rigiocaText, esciText);
                    }
                }
                else {
                    // With no record stored (-1), the first finished round's score becomes the
                    // record whatever its value, even 0, and the record label is refreshed.
                    SharedPreferences.Editor editor = preferences.edit();
                    ViewHelper.putIntPreference(correctCount, editor, "difference_score");
                    recordScore = correctCount;
                    showAlert(DifferenceActivity.this, finishText, finalScore, rigiocaText, esciText);
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.record_assColor)).append(" ");
                    ViewHelper.appendToView(sb, recordScore, recordTextView);
                }

            }

        }.start();
    }

    /**
     * Returns to the start layout and clears both counters and the score label; gioca, the cancel
     * button of showAlert, onBackPressed and onResume all rely on it.
     */
    public void showStartScreen(){
        startLayout.setVisibility(View.VISIBLE);
        gameLayout.setVisibility(View.INVISIBLE);
        scoreTextView.setText("0/0");
        correctCount = 0;
        totalCount = 0;
    }

    /* interruppo l'audio in corso, se lo è e nel caso non sia nullo*/
    public void releaseMediaPlayer(){
        if(mediaPlayer!=null){
            mediaPlayer.release();
            // Setting the field to null lets later calls skip the release, so a player is never
            // released twice through this method.
            mediaPlayer=null;
        }
    }

    /* se si è in gioco si torna al menù del gioco, altrimenti si esce */
    @Override
    public void onBackPressed() {
        if(startLayout.getVisibility()==View.VISIBLE){
            finish();
        }
        else{
            // Cancelling first stops onFinish from later showing the end dialog over the start
            // screen.
            countDownTimer.cancel();
            showStartScreen();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the banner and both media players; countDownTimer is null if gioca never ran,
        // and the catch below absorbs the failed cancel in that case.
        super.onDestroy();
        if(adView!=null){
            adView.destroy();
        }
        releaseMediaPlayer();
        if(fireworksPlayer!=null) fireworksPlayer.release();
        try{
            countDownTimer.cancel();
        }
        catch(Exception e){
        }
    }

    @Override
    public void onPause() {
        // The banner is paused while the activity is not in the foreground and resumed in
        // onResume.
        if(adView!=null)
            adView.pause();
        super.onPause();
    }
    /* pulizia dei dati necessari per il conteggio */
    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null)
            adView.resume();
        // Coming back to the activity always lands on the start screen with the counters cleared
        // and the round's timer stopped (it is null before the first gioca).
        if(countDownTimer!=null)
            countDownTimer.cancel();
        showStartScreen();
    }


    /**
     * Handles the "different" answer: it is right when copiaImg is false. For example, at 2/3 a
     * right answer gives 3/4 and a wrong one gives 2/4.
     */
    public void verificaNo(View view){
        totalCount = ViewHelper.addInt(totalCount,1);

        if(!copiaImg){
            /* diversa ok!*/
            correctCount= ViewHelper.addInt(correctCount,1);
            // The sound and the smile image appear only when sound is on; a one-second
            // CountDownTimer clears the smile again.
            if(MainActivity.soundOn){
                releaseMediaPlayer();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                smile.setImageResource(R.drawable.smile_verde);
                CountDownTimer t = new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        smile.setImageResource(0);
                    }
                };
                t.start();
                mediaPlayer.start();
            }
        }
        else{
            /* diversa no! */
            if(MainActivity.soundOn){
                releaseMediaPlayer();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                smile.setImageResource(R.drawable.smile_wrong);
                CountDownTimer t = new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        smile.setImageResource(0);
                    }
                };
                t.start();
                mediaPlayer.start();
            }
        }

        // The score label shows correct/total, and a new grid follows right away, so each press
        // answers exactly one pair.
        scoreTextView.setText(String.valueOf(correctCount)+"/"+String.valueOf(totalCount));
        buildGrid();
    }

    /**
     * Handles the "same" answer and mirrors verificaNo: it is right when copiaImg is true, and
     * either way totalCount grows by one before the grid is rebuilt.
     */
    public void verificaOk(View view){
        totalCount = ViewHelper.addInt(totalCount,1);
        if(copiaImg){
            /* uguale ok!*/
            correctCount= ViewHelper.addInt(correctCount,1);
            // A right answer plays the change sound and shows the green smile; a wrong one plays
            // quack with the wrong smile. Both are cleared after one second.
            if(MainActivity.soundOn){
                releaseMediaPlayer();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                smile.setImageResource(R.drawable.smile_verde);
                CountDownTimer t = new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        smile.setImageResource(0);
                    }
                };
                t.start();
                mediaPlayer.start();
            }
        }else{
            /* uguale no! */
            if(MainActivity.soundOn){
                releaseMediaPlayer();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                smile.setImageResource(R.drawable.smile_wrong);
                CountDownTimer t = new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        smile.setImageResource(0);
                    }
                };
                t.start();
                mediaPlayer.start();
            }
        }
        // The label is updated before buildGrid replaces the pictures the player just judged.
        scoreTextView.setText(String.valueOf(correctCount)+"/"+String.valueOf(totalCount));
        buildGrid();
    }

}
