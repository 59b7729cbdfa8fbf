/*
 * Runs a timed color-matching game: a shape image in one of five colors is shown with a color
 * word, and the player answers Ok if the word names the image's color or No if it does not.
 * onCreate builds parallel lists that pair 20 image URIs with color keys and five localized color
 * words with the same keys, reads the stored best score and loads a banner ad. play resets the
 * counters, draws a question with scegliDomanda and starts a 30 second countdown. verificaOk and
 * verificaNo score each answer, flash a smile through showFeedback and draw the next question.
 * When the countdown ends, the score is compared with the best score in SharedPreferences, and
 * either a record dialog or showAlertDialog offers a replay or a return to the start screen.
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

import dialog.handlers.AssociateColorsBackKeyListener;
import dialog.handlers.AssociateColorsSummaryClickListener;

import app.loader.GlideRequest;

import com.bumptech.glide.Glide;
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
 * The start layout and the game layout share one screen and are swapped by visibility; play shows
 * the game layout, while onBackPressed and the exit button of showAlertDialog show the start
 * layout again.
 */
public class AssociateColorsActivity extends AppCompatActivity {

    /**
     * Banner ad view; it is paused, resumed and destroyed together with the activity.
     */
    public AdView mAdView;
    public ImageView copertinaImageView;
    public ImageView fotoImageView;
    public TextView coloreTextView;
    public ImageView smileImageView;
    /**
     * A new timer is created by each play call, so this stays null until the first round, which is
     * why onDestroy wraps its cancel in a try.
     */
    public CountDownTimer cronometro;
    public TextView timerTextView;
    public ConstraintLayout gameConstraintLayout;
    public ConstraintLayout inizioConstraintLayout;
    public TextView scoreTextView;
    public TextView titoloTextView;
    public TextView recordTextView;
    /**
     * Correct answers and answers given in the current round; play sets both to 0 and verificaOk
     * and verificaNo unbox them, so play must run before either answer method.
     */
    public Integer corrette;
    public Integer totali;
    /**
     * Localized color words; index i names the same color as key i in nomeColoreImmagine, so both
     * lists must keep the blue, green, red, white, yellow order.
     */
    public ArrayList<String> colori = new ArrayList<String>();
    /**
     * Image URIs; entry i has its color key at index i of colore, 20 entries in total.
     */
    public ArrayList<String> arrayImmagini = new ArrayList<String>();
    public ArrayList<String> nomeColoreImmagine = new ArrayList<String>();
    public ArrayList<String> colore = new ArrayList<String>();
    public Button okButton;
    public Button noButton;
    /**
     * Key of the color word currently shown; the answer methods compare it with coloreImmagine to
     * judge an answer.
     */
    public String coloreStampato;
    public String coloreImmagine;
    public SharedPreferences prefs;
    /**
     * Best stored score, or -1 when no score has been saved yet; the countdown's onFinish uses -1
     * to tell a first game from a later one.
     */
    public Integer bestScore;
    public String finitoTitle;
    public String finitoRetry;
    public String finitoExit;
    /**
     * Each player is released before it is replaced and again in onDestroy.
     */
    public MediaPlayer soundEffect;
    public MediaPlayer firework;

    /**
     * Shows the game instructions in a fullscreen dialog that a touch outside cannot close; the Ok
     * button dismisses it, and back-key events go to AssociateColorsBackKeyListener with this
     * activity.
     */
    public void Info(View view) {

        final Dialog dialog;
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); // Creo l'oggetto Dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false); //blocco chiusura su touch ("false", per abilitare invece rimuovere la riga)
        dialog.setContentView(R.layout.info_dialog_custom); //ho creato un layout apposito per il dialog_info
        dialog.setOnKeyListener(new AssociateColorsBackKeyListener(this));
        ImageView img = dialog.findViewById(R.id.a);
        img.setImageResource(R.drawable.associa_colori);
        LinearLayout l = dialog.findViewById(R.id.llAlert);
        l.setBackgroundResource(R.drawable.dialog_alert_bg);
        TextView text_dialog = dialog.findViewById(R.id.text_dialog);
        text_dialog.setText(R.string.info_associateColors);
        TextView titolo_dialog = dialog.findViewById(R.id.title_dialog);
        titolo_dialog.setText(R.string.info_titolo);

        Button button = dialog.findViewById(R.id.btn1);
        button.setText(R.string.ok);
        button.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associate_colors);

        gameConstraintLayout = findViewById(R.id.colorsGiocoConstraintLayout);
        inizioConstraintLayout = findViewById(R.id.assColorsInizioConstr);
        timerTextView = findViewById(R.id.colorsTimerTextView);
        fotoImageView = findViewById(R.id.fotoImageViewAssColors);
        coloreTextView = findViewById(R.id.colorsColoreTextView);
        scoreTextView = findViewById(R.id.colorsScoreTextView);

        // MAANGEGGIO DEL RECORD:
        // Recupero le preferenze relative al gioco da aprire
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // The -1 default marks a missing key, so a saved score of 0 still counts as an existing
        // record.
        bestScore = prefs.getInt("associaColori_score", -1);
        //Visualizzo le preferenze a schermo (primo posto a destra)
        Log.i("ass.colori", String.valueOf(bestScore));
        recordTextView = findViewById(R.id.recordTextViewAssColor);
        titoloTextView = findViewById(R.id.colorsTitoloTextView);

        // With no saved score the label shows 0 instead of the -1 marker.
        if(bestScore == -1){
            recordTextView.setText(getString(R.string.record_assColor) + " 0");
        }else{
            recordTextView.setText(getString(R.string.record_assColor) + " " + bestScore);
        }

        // These texts are kept for the end-of-round dialog built in the countdown's onFinish.
        finitoTitle = getString(R.string.finish_colori);
        finitoRetry = getString(R.string.rigioca_colori);
        finitoExit = getString(R.string.esci_colori);
        finitoRetry = getString(R.string.rigioca_colori);

        // FINE MANEGGIO PER IL RECORD

        Log.i("vecchio record", String.valueOf(bestScore));

        okButton = findViewById(R.id.associateOkButton);
        noButton = findViewById(R.id.associateNoButton);

        String addUri = "android.resource://";
        smileImageView = findViewById(R.id.colorsSmileImageView);

        // Clearing first keeps the lists at exactly 5 and 20 entries, which are the ranges of the
        // random indexes drawn in scegliDomanda.
        colori.clear();
        nomeColoreImmagine.clear();
        arrayImmagini.clear();
        colore.clear();

        scoreTextView.setText("0/0");
        colori.add(getString(R.string.colors_blue));
        colori.add(getString(R.string.colors_green));
        colori.add(getString(R.string.colors_red));
        colori.add(getString(R.string.colors_white));
        colori.add(getString(R.string.colors_yellow));
        // Keys in the same order as the words above; these are the values compared with the image
        // colors in colore.
        nomeColoreImmagine.add("blue");
        nomeColoreImmagine.add("green");
        nomeColoreImmagine.add("red");
        nomeColoreImmagine.add("white");
        nomeColoreImmagine.add("yellow");

        // Ogni immagine ha in "colore" il colore corrispondente, alla stessa posizione
        String blueQuadrato = addUri + getPackageName() + "/drawable/quadr_blu";
        // Each add to arrayImmagini is followed by the matching key in colore, four shapes per
        // color, so the two lists stay the same length and aligned by index.
        arrayImmagini.add(blueQuadrato);
        colore.add("blue");
        String blueTriangolo = addUri + getPackageName() + "/drawable/triang_blu";
        arrayImmagini.add(blueTriangolo);
        colore.add("blue");
        String blueCerchio = addUri + getPackageName() + "/drawable/cerchio_blu";
        arrayImmagini.add(blueCerchio);
        colore.add("blue");
        String blueOtt = addUri + getPackageName() + "/drawable/ott_blu";
        arrayImmagini.add(blueOtt);
        colore.add("blue");
        String yellowQuad = addUri + getPackageName() + "/drawable/quadr_giallo";
        arrayImmagini.add(yellowQuad);

        colore.add("yellow");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/triang_giallo");

        colore.add("yellow");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/cerchio_giallo");
        colore.add("yellow");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/ott_giallo");
        colore.add("yellow");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/quadr_rosso");
        colore.add("red");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/triang_rosso");
        colore.add("red");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/cerchio_rosso");
        colore.add("red");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/ott_rosso");
        colore.add("red");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/quadr_verde");
        colore.add("green");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/triang_verde");
        colore.add("green");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/cerchio_verde");
        colore.add("green");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/ott_verde");
        colore.add("green");
        // Images without a color suffix are the white shapes.
        arrayImmagini.add(addUri + getPackageName() + "/drawable/quadr");
        colore.add("white");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/triang");
        colore.add("white");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/cerchio");
        colore.add("white");
        arrayImmagini.add(addUri + getPackageName() + "/drawable/ottag");
        colore.add("white");

        // The completion callback is empty, and the banner load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        // Banner
        mAdView = findViewById(R.id.adView);
        ViewGroup.LayoutParams params = mAdView.getLayoutParams();
        // Fixes the banner slot to the standard banner height for this screen density.
        params.height = AdSize.BANNER.getHeightInPixels(this);
        // If the load request fails it is caught and reported with a short toast instead of ending
        // the activity.
        try {
            mAdView.loadAd(MainActivity.adRequest);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_banner), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every gain and loss of focus, after the views have been laid out, so the feedback
     * smile is cleared and the sizes and cover image are set again each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        smileImageView.setImageResource(0);

        copertinaImageView = findViewById(R.id.colorsCopertinaImageView);
        ViewGroup.LayoutParams params = copertinaImageView.getLayoutParams(); // Get the Associa Colori Layout Parameters
        ViewGroup.LayoutParams paramsSmile = smileImageView.getLayoutParams(); // Get the smile image Layout Parameters
        ViewGroup.LayoutParams paramsImageColors = fotoImageView.getLayoutParams(); // Get the photo image Layout Parameters

        copertinaImageView.getWidth();
        copertinaImageView.getHeight();

        //Recupero la larghezza dello schermo
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width thresholds below use raw pixels: under 800 the smile is 100 px, over 1000 it
        // is 200 px, and 800 to 1000 inclusive gives 130 px; for example, a 1080 px wide screen
        // takes the 200 px branch.
        int screenWidthPixel = metrics.widthPixels;

        // The title may use 90% of the screen width and the record label 84%, as computed in
        // fitTextSizes.
        fitTextSizes(new int[]{titoloTextView.getId()}, 10);
        fitTextSizes(new int[]{recordTextView.getId()}, 16);

        // small screen
        if (screenWidthPixel < 800) {
            //Cambio le dimensioni dell'immagine del sorriso
            paramsSmile.height = 100;
            paramsSmile.width = 100;

        } else if(screenWidthPixel > 1000){
            paramsSmile.height = 200;
            paramsSmile.width = 200;

            // Only tablets wider than 1000 px get the taller cover and the larger record text.
            if (MainActivity.isTablet) {
                params.height = 650;
                copertinaImageView.setLayoutParams(params);

                // Cambio la misura del testo
                recordTextView.setTextSize(28);
            }

        } else {
            paramsSmile.height = 130;
            paramsSmile.width = 130;

        }

        try {
            // Loads the cover drawable by name through Glide, cached on disk as source data and
            // skipping the memory cache; an OutOfMemoryError while decoding is caught so the focus
            // change does not end the activity.
            int resID = getResources().getIdentifier("associa_colori", "drawable", getPackageName());
            GlideRequest t = (GlideRequest) Glide.with(this).load(resID).diskCacheStrategy(DiskCacheStrategy.DATA);
            t.skipMemoryCache(true).into(copertinaImageView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // Parametri passati:
    // - activity corrente, titolo del dialog, messaggio da inserire nella TextView,
    // la stringa di caption del primo pulsante e la caption del secondo pulsnate
    public void showAlertDialog(final Activity act, String title, String message, String pulsante1, String pulsante2) {
        Log.i("sono dentro", " dialog alert");

        // Creo l'oggetto Dialog
        final Dialog dialog;
        // The dialog is fullscreen, translucent and cannot be cancelled, so the player must pick
        // one of the two buttons.
        dialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false); //blocco chiusura su touch ("false", per abilitare invece rimuovere la riga)
        dialog.setContentView(R.layout.alert_dialog_custom); //ho creato un layout apposito per il dialog_alert
        LinearLayout l = dialog.findViewById(R.id.llAlert);
        l.setBackgroundResource(R.drawable.dialog_alert_bg);
        TextView text_dialog = dialog.findViewById(R.id.text_dialog);
        text_dialog.setText(message);
        TextView titolo_dialog = dialog.findViewById(R.id.title_dialog);
        titolo_dialog.setText(title);
        Button button1 = dialog.findViewById(R.id.btn1);
        button1.setText(pulsante1);

        // The first button replays the game; play ignores its View argument, so null is passed.
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                play(null);
                dialog.dismiss();
            }
        });

        Button button2 = dialog.findViewById(R.id.btn2);
        button2.setText(pulsante2);
        // The second button returns to the start screen and restores what play would set, so a
        // later round starts with a green tint, zero counters and clickable buttons.
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gameConstraintLayout.setVisibility(View.INVISIBLE);
                inizioConstraintLayout.setVisibility(View.VISIBLE);
                corrette = 0;
                totali = 0;
                timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_green_light));
                okButton.setClickable(true);
                noButton.setClickable(true);
                dialog.dismiss();
            }
        });

        // Mostro il dialog
        dialog.show();

    }

    /**
     * Shrinks each listed TextView until its text fits the screen width less widthOffsetPercent.
     * When more than one id is given, all of them then get the smallest size.
     */
    public void fitTextSizes(int[] textViewIds, int widthOffsetPercent) {

        Integer[] sizes = new Integer[textViewIds.length];
        Rect bounds = new Rect();

        for(int i=0; i < textViewIds.length; i++) {

            TextView textView = findViewById(textViewIds[i]);

            String text = textView.getText().toString();

            // Get the current TextView font size
            float spSize = textView.getTextSize();
            float scaledDensity = textView.getResources().getDisplayMetrics().scaledDensity;
            // getTextSize returns pixels, so dividing by scaledDensity gives the size in sp,
            // truncated to an int; for example, 48 px at scaledDensity 3 gives 16.
            sizes[i] = (int)(spSize / scaledDensity);

            // create a Paint object from the current TextView, setting its
            // font size, style, color, etc. so we can calculate the text width.
            Paint tp = new Paint();
            tp.setTextSize(sizes[i]);
            tp.setTypeface(Typeface.SANS_SERIF);
            tp.setColor(Color.BLACK);
            tp.setStyle(Paint.Style.FILL);

            // get the bounds (width) of the text with our Paint object, given its text,
            // typeface, size.
            tp.getTextBounds(text, 0, text.length(), bounds);

            // bounds width is in scaled-pixels, so multiple to scaledDensity
            float availWidth;
            float width = bounds.width() * scaledDensity;

            // The available width is the screen width less widthOffsetPercent percent of it, e.g.
            // 1080 with 10 gives 1080 - 108 = 972; each pass lowers the size by 2 sp, applies it
            // to the view and measures again until the text fits.
            while ((width > (availWidth = MainActivity.screenWidth - ((MainActivity.screenWidth * widthOffsetPercent) / 100)))) {
                sizes[i] = sizes[i] - 2;
                textView.setTextSize(sizes[i]);
                tp.setTextSize(sizes[i]);
                tp.getTextBounds(text, 0, text.length(), bounds);
                width = bounds.width() * scaledDensity;

            }
        }

        // find the minimum text size among all the text labels.
        if(textViewIds.length > 1){
            // Only when more than one id is given are the views set to the smallest size reached;
            // a single id keeps its own shrunk size.
            int minSize = (int)Collections.min(Arrays.asList(sizes));

            // Now, set all TextViews to be the same smallest font size, so they all match
            for (int i=0; i < textViewIds.length; i++) {
                    TextView textView = findViewById(textViewIds[i]);
                    textView.setTextSize(minSize);
            }
        }
    }

    /**
     * Shows the green smile when indovinato is 1 and the wrong smile for any other value, then
     * clears the image after one second with a one-shot timer whose onTick does nothing.
     */
    public void showFeedback(int indovinato) {

        if (indovinato == 1) {
            smileImageView.setImageResource(R.drawable.smile_verde);
        }else{
            smileImageView.setImageResource(R.drawable.smile_wrong);
        }

        CountDownTimer cdt = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                smileImageView.setImageResource(0);
            }
        };
        cdt.start();
    }

    public void exit(View view) {
        finish();
    }

    /**
     * Draws a question: an image index from 0 to 19 and, independently, a word index from 0 to 4,
     * so the word matches the image color in about one case out of five. For example, random
     * values 0.63 and 0.5 give image 12, the green square, and word 2, red, so No is the right
     * answer.
     */
    public void scegliDomanda() {
        Integer numCasuale = (int) (Math.random() * 5);
        Integer immagineScelta = (int) (Math.random() * 20);
        coloreImmagine = colore.get(immagineScelta);
        Uri uri = Uri.parse(arrayImmagini.get(immagineScelta));
        fotoImageView.setImageURI(uri);
        coloreTextView.setText(colori.get(numCasuale));
        coloreStampato = nomeColoreImmagine.get(numCasuale);

        // The ink color is drawn separately and is never checked by verificaOk or verificaNo; only
        // the meaning of the word decides the answer.
        Integer numCasuale2 = (int) (Math.random() * 5);
        switch (numCasuale2) {
            case 0:
                coloreTextView.setTextColor(Color.BLUE);
                break;
            case 1:
                coloreTextView.setTextColor(Color.GREEN);
                break;
            case 2:
                coloreTextView.setTextColor(Color.RED);
                break;
            case 3:
                coloreTextView.setTextColor(Color.WHITE);
                break;
            case 4:
                coloreTextView.setTextColor(Color.YELLOW);
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // From the start screen, back leaves the activity; during a round it returns to the start
        // screen and cancels the countdown, so onFinish does not show the end dialog later.
        if (inizioConstraintLayout.getVisibility() == View.VISIBLE) {
            finish();
        }else{
            gameConstraintLayout.setVisibility(View.INVISIBLE);
            inizioConstraintLayout.setVisibility(View.VISIBLE);
            cronometro.cancel();
        }
    }

    /**
     * Releases the banner, the countdown and both media players when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        // cronometro is null when no round was played, and the catch absorbs that case.
        try {cronometro.cancel();} catch (Exception e){}
        if (soundEffect != null) soundEffect.release();
        if (firework != null) firework.release();
    }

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
     * Starts a round and is also called from the replay button of showAlertDialog with a null
     * view. Counters, score label, buttons and tint are reset before scegliDomanda and the timer,
     * so the first answer is scored from 0/0.
     */
    public void play(View view) {

        gameConstraintLayout.setVisibility(View.VISIBLE);
        inizioConstraintLayout.setVisibility(View.INVISIBLE);
        scoreTextView.setText("0/0");
        corrette = 0;
        totali = 0;
        okButton.setClickable(true);
        noButton.setClickable(true);
        timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_green_light));
        scegliDomanda();

        // A 30 second countdown that ticks once per second; a new timer is made for each round and
        // kept in cronometro, so onBackPressed and onDestroy can cancel it.
        cronometro = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, padded to two digits; for example, 9400 ms gives 9 and the
                // label 09s.
                int seconds = (int) (millisUntilFinished / 1000);
                // Aggiungo lo zero iniziale ai secondi di una sola cifra
                String secondsText = Integer.toString(seconds);
                if (secondsText.length() == 1) {
                    secondsText = "0" + secondsText;
                }
                timerTextView.setText(secondsText + "s");

                // The tint goes orange at 20 s and red at 10 s. play and the exit path in
                // showAlertDialog put it back to green.
                if (seconds == 20) {
                    timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_orange_light));
                }
                if (seconds == 10) {
                    timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_red_dark));
                }
            }

            @Override
            public void onFinish() {

                // Answers are blocked once time is up; play and the exit button of showAlertDialog
                // make the buttons clickable again.
                okButton.setClickable(false);
                noButton.setClickable(false);
                timerTextView.setText("0s");

                final String finitoText = getString(R.string.indovinato_colori) + " " + corrette + " " +
                                    getString(R.string.ascociation_colors) + " " + totali;
                if(MainActivity.soundOn) {
                    if (soundEffect != null) soundEffect.release();
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.endoftime);
                    soundEffect.start();
                }
                // A stored score exists, and only a strictly higher count is a record. For
                // example, with 7 stored, 9 correct shows the record dialog with 7 as the old
                // value and 9 as the new one and saves 9, while 7 correct again shows the normal
                // end dialog.
                if (bestScore > -1) {
                    // se è maggiore
                    if (corrette > bestScore) { //AGGIORNO IL RECORD
                        int nuovoRecord = corrette;
                        Integer vecchioRecord = bestScore;
                        final String recordText = getString(R.string.indovinato_colori) + " " +
                                corrette + " " + getString(R.string.colori_on) + " " +
                                totali + " " + getString(R.string.moves_coppieImg);

                        final Dialog dialog = new Dialog(AssociateColorsActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.alert_record);
                        LinearLayout l = dialog.findViewById(R.id.ll);
                        l.setBackgroundResource(R.drawable.dialog_record_bg);
                        TextView text_dialog = dialog.findViewById(R.id.text_dialog);
                        text_dialog.setText(getString(R.string.before_coppieImg) + " " + vecchioRecord + ", " +
                                getString(R.string.now_coppieImg) + " " + nuovoRecord);
                        TextView titolo_dialog = dialog.findViewById(R.id.title_dialog);
                        titolo_dialog.setText(R.string.record_coppieImg);
                        Button button = dialog.findViewById(R.id.btn1);
                        button.setText("Ok");
                        // The record dialog's button is handled by
                        // AssociateColorsSummaryClickListener, which receives this activity, the
                        // round summary text and the dialog.
                        button.setOnClickListener(new AssociateColorsSummaryClickListener(AssociateColorsActivity.this, recordText, dialog));

                        if (MainActivity.soundOn) {
                            if (firework != null) firework.release();
                            firework = MediaPlayer.create(getApplicationContext(), R.raw.fireworks_corto);
                            firework.start();
                        }
                        dialog.show();

                        // The new record is written with apply, which saves in the background, and
                        // is mirrored in bestScore so the next round compares against it.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("associaColori_score", corrette).apply();
                        bestScore = corrette;
                        Log.i("record", "aggiornato");
                    }else{ // FINE DELLA PARTITA
                        showAlertDialog(AssociateColorsActivity.this, finitoTitle, finitoText, finitoRetry, finitoExit);
                    }
                }else{ // PRIMO PUNTEGGIO SALVATO
                    // This is the first finished round: its count is saved even when it is 0,
                    // which ends the -1 state, and the record label is updated before the end
                    // dialog appears.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("associaColori_score", corrette).apply();
                    bestScore = corrette;
                    recordTextView.setText(new StringBuilder().append(getString(R.string.record_assColor)).append(" ").append(bestScore).toString());

                    showAlertDialog(AssociateColorsActivity.this, finitoTitle, finitoText, finitoRetry, finitoExit);
                }
            }
        }.start();

    }

    /**
     * No is correct when the key of the shown word differs from the image's color key; a correct
     * answer adds to corrette, flashes the green smile and plays the change sound, while a wrong
     * one flashes the wrong smile and plays the quack sound.
     */
    public void verificaNo(View view) {

        totali = totali + 1;
        // The previous effect is released before the field may be overwritten by a new player, so
        // the old one is not left holding resources.
        if (soundEffect != null) soundEffect.release();

        if (coloreImmagine.equals(coloreStampato)) {
            showFeedback(0);
            if (MainActivity.soundOn) {
                soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                soundEffect.start();
            }
        } else {
            corrette = corrette + 1;
            showFeedback(1);
            if (MainActivity.soundOn) {
                soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.change);
                soundEffect.start();
            }
        }
        // The score shows correct over total, e.g. 3/5, and a new question is drawn right after
        // either answer.
        scoreTextView.setText(corrette + "/" + totali);

        scegliDomanda();

    }

    /**
     * Mirror of verificaNo: Ok is correct when the word's key equals the image's color key, with
     * the same feedback, sounds and score update.
     */
    public void verificaOk(View view) {

        totali = totali + 1;
        if (soundEffect != null) soundEffect.release();

        if (coloreImmagine.equals(coloreStampato)) {
            corrette = corrette + 1;
            showFeedback(1);
            if (MainActivity.soundOn) {
                soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.change);
                soundEffect.start();
            }
        } else {
            showFeedback(0);
            if (MainActivity.soundOn) {
                soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                soundEffect.start();
            }
        }
        scoreTextView.setText(corrette + "/" + totali);

        scegliDomanda();

    }


}
