/*
 * Runs a timed sorting game in which a 4×4 grid shows the sixteen colored-shape images in random
 * order, and the player taps every cell that matches an example image by color or by shape.
 * onCreate fills three parallel lists (image URI, color id, shape id). buildBoard and the tap
 * handler index these lists by the same position, so onCreate must run before start. start shows
 * the game layout, launches a 30-second CountDownTimer and builds the first board; each board
 * cleared with four correct taps adds one point and is rebuilt. When the timer finishes, the score
 * is compared with the record kept in SharedPreferences under "associate_score4", and a dialog
 * offers returning to the start screen or playing again.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import dialog.handlers.AssociateBackKeyListener;
import dialog.handlers.AssociateDismissClickListener;
import dialog.handlers.AssociateSumClickListener;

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

public class AssociateActivity extends AppCompatActivity {
    public TextView timerTextView;
    public ImageView exampleImage, coverImage;
    public GridLayout imageGrid;
    public TextView scoreTextView;
    public ArrayList<String> imageUris = new ArrayList<>();
    public ArrayList<Integer> colorIds = new ArrayList<>(), shapeIds = new ArrayList<>();
    /**
     * gridSize fixes the board at 4 by 4. pairCount counts correct taps on the current board.
     * screenWidth is the display width read in onCreate and sizes the example image. exampleIndex
     * is the list position of the current target image.
     */
    public Integer gridSize = 4, pairCount = 0, screenWidth, exampleIndex;
    /**
     * Indexed by image position 0–15, this holds how many more times that image may be placed
     * while a board is built; each starts at 1, so every image appears exactly once per board.
     */
    public Integer[] remainingCounts = new Integer[gridSize * gridSize];
    /**
     * Indexed by image position, this is set to 1 once that image has been tapped as a correct
     * match on the current board, so repeated taps on the same cell do not count twice.
     */
    public Integer[] matchedFlags = new Integer[gridSize * gridSize];
    /**
     * Layout params are stored by image position, while cellViews is stored by placement order;
     * all these arrays are sized from gridSize when the object is created and do not follow later
     * changes to gridSize.
     */
    public GridLayout.LayoutParams[] cellParams = new GridLayout.LayoutParams[gridSize * gridSize];
    public ImageView[] cellViews = new ImageView[gridSize * gridSize];
    /**
     * Maps a cell's view id (its placement order, 0–15) to the image position it shows; the click
     * handler reads it to find the tapped image's color and shape.
     */
    public Integer[] cellImageIndex = new Integer[gridSize * gridSize];
    /**
     * Boards cleared during the current 30-second round.
     */
    public Integer score = 0;
    public MediaPlayer mediaPlayer, fireworksPlayer;
    public SharedPreferences saveRecord;
    /**
     * recordScore holds the stored record as text; onFinish parses it to compare with score once a
     * record exists.
     */
    public String recordScore, okMsg, rigiocaMsg, bravoMsg;
    public TextView recordTxtView, titoloTxtView;
    public ConstraintLayout inizioLayout, giocoLayout;
    public AdView adView;
    public int tapNumber;
    /**
     * Null until start runs, which is why the cancel calls in onBackPressed and onDestroy sit in
     * try blocks.
     */
    public android.os.CountDownTimer countDownTimer;

    public AssociateActivity() {
        score = pairCount = 0;
    }

    /**
     * Shows the help dialog over the whole screen. Because it is not cancelable, key presses go to
     * AssociateBackKeyListener and the button to AssociateDismissClickListener, both given this
     * activity.
     */
    public void Info(View f) {
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_custom);
        dialog.setOnKeyListener(new AssociateBackKeyListener(this));
        ImageView immagine = dialog.findViewById(R.id.a);
        immagine.setImageResource(R.drawable.associa);
        LinearLayout linearLayout= dialog.findViewById(R.id.llAlert);
        linearLayout.setBackgroundResource(R.drawable.dialog_alert_bg);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(R.string.info_associate);
        TextView title = dialog.findViewById(R.id.title_dialog);
        title.setText(R.string.info_titolo);
        Button btn = dialog.findViewById(R.id.btn1);
        btn.setText(R.string.ok);
        btn.setOnClickListener(new AssociateDismissClickListener(this, dialog));
        dialog.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate);
        // Preferences file named after the package; the record is stored there as a string.
        saveRecord = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        recordScore = saveRecord.getString("associate_score4", "");
        timerTextView = findViewById(R.id.timerTextViewAssociate);
        scoreTextView = findViewById(R.id.scoreTextViewAssociate);
        exampleImage = findViewById(R.id.imageExample);
        imageGrid = findViewById(R.id.associateImageGrid);
        inizioLayout = findViewById(R.id.associateInizioConstraint);
        giocoLayout = findViewById(R.id.giocoConstrLayoutAssociate);
        recordTxtView = findViewById(R.id.recordTextViewAssociate);
        titoloTxtView = findViewById(R.id.titoloTextViewAssociate);

        // When the preference still holds its default, the label shows a record of 0 instead of a
        // number.
        if (recordScore == "") {
            recordTxtView.setText(getString(R.string.record_associate) + " " + 0);
        } else {
            recordTxtView.setText(getString(R.string.record_associate) + " " + recordScore);
        }

        // Sets one side of the grid to the display width: the height when the grid currently
        // measures wider than tall, otherwise the width.
        ViewGroup.LayoutParams gridParams = imageGrid.getLayoutParams();
        int imageGridWidth = imageGrid.getWidth();
        int imageGridHeight = imageGrid.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (imageGridWidth > imageGridHeight) {
            gridParams.height = metrics.widthPixels;
        } else {
            gridParams.width = metrics.widthPixels;
        }
        // Kept for buildBoard, which sizes the example image to one cell, this width divided by
        // gridSize.
        screenWidth = metrics.widthPixels;
        imageGrid.setLayoutParams(gridParams);

        bravoMsg = getString(R.string.associate_finish);
        okMsg = getString(R.string.associate_ok);
        rigiocaMsg = getString(R.string.associate_rigioca);

        // Ads initialise asynchronously; the completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView);
        adView.getLayoutParams().height = AdSize.BANNER.getHeightInPixels(this);
        // A failure while loading the banner only shows a short toast; the game continues without
        // it.
        try {
            adView.loadAd(MainActivity.adRequest);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_banner), Toast.LENGTH_SHORT).show();
        }

        // Every image gets a color id and a shape id (0 = no color / no shape).
        // Each shape id is added just before the next image, the last one after the loop.
        String uri = "android.resource://" + getPackageName() + "/drawable/cerchio_blu";
        // Positions 0–15 pair each of four colors with each of four shapes and are the only images
        // buildBoard places. Positions 16–19 carry a color with shape 0, and 20–23 a shape with
        // color 0; these eight serve only as the example. The order matters because buildBoard and
        // exampleIndex use these fixed ranges.
        imageUris.add(uri);
        colorIds.add(1);
        shapeIds.add(1);
        uri = "android.resource://" + getPackageName() + "/drawable/cerchio_verde";
        imageUris.add(uri);
        colorIds.add(2);
        shapeIds.add(1);
        uri = "android.resource://" + getPackageName() + "/drawable/cerchio_giallo";
        imageUris.add(uri);
        colorIds.add(3);
        shapeIds.add(1);
        uri = "android.resource://" + getPackageName() + "/drawable/cerchio_rosso";
        imageUris.add(uri);
        colorIds.add(4);
        shapeIds.add(1);
        uri = "android.resource://" + getPackageName() + "/drawable/quadr_blu";
        imageUris.add(uri);
        colorIds.add(1);
        shapeIds.add(2);
        uri = "android.resource://" + getPackageName() + "/drawable/quadr_verde";
        imageUris.add(uri);
        colorIds.add(2);
        shapeIds.add(2);
        uri = "android.resource://" + getPackageName() + "/drawable/quadr_giallo";
        imageUris.add(uri);
        colorIds.add(3);
        shapeIds.add(2);
        uri = "android.resource://" + getPackageName() + "/drawable/quadr_rosso";
        imageUris.add(uri);
        colorIds.add(4);
        shapeIds.add(2);
        uri = "android.resource://" + getPackageName() + "/drawable/triang_blu";
        imageUris.add(uri);
        colorIds.add(1);
        shapeIds.add(3);
        uri = "android.resource://" + getPackageName() + "/drawable/triang_verde";
        imageUris.add(uri);
        colorIds.add(2);
        shapeIds.add(3);
        uri = "android.resource://" + getPackageName() + "/drawable/triang_giallo";
        imageUris.add(uri);
        colorIds.add(3);
        shapeIds.add(3);
        uri = "android.resource://" + getPackageName() + "/drawable/triang_rosso";
        imageUris.add(uri);
        colorIds.add(4);
        shapeIds.add(3);
        uri = "android.resource://" + getPackageName() + "/drawable/ott_blu";
        imageUris.add(uri);
        colorIds.add(1);
        shapeIds.add(4);
        uri = "android.resource://" + getPackageName() + "/drawable/ott_verde";
        imageUris.add(uri);
        colorIds.add(2);
        shapeIds.add(4);
        uri = "android.resource://" + getPackageName() + "/drawable/ott_giallo";
        imageUris.add(uri);
        colorIds.add(3);
        shapeIds.add(4);
        uri = "android.resource://" + getPackageName() + "/drawable/ott_rosso";
        imageUris.add(uri);
        colorIds.add(4);
        shapeIds.add(4);
        uri = "android.resource://" + getPackageName() + "/drawable/blu";
        imageUris.add(uri);
        colorIds.add(1);
        shapeIds.add(0);
        uri = "android.resource://" + getPackageName() + "/drawable/verde";
        imageUris.add(uri);
        colorIds.add(2);
        shapeIds.add(0);
        uri = "android.resource://" + getPackageName() + "/drawable/giallo";
        imageUris.add(uri);
        colorIds.add(3);
        shapeIds.add(0);
        uri = "android.resource://" + getPackageName() + "/drawable/rosso";
        imageUris.add(uri);
        colorIds.add(4);
        shapeIds.add(0);
        uri = "android.resource://" + getPackageName() + "/drawable/quadr";
        imageUris.add(uri);
        colorIds.add(0);
        shapeIds.add(2);
        uri = "android.resource://" + getPackageName() + "/drawable/triang";
        imageUris.add(uri);
        colorIds.add(0);
        shapeIds.add(3);
        uri = "android.resource://" + getPackageName() + "/drawable/cerchio";
        imageUris.add(uri);
        colorIds.add(0);
        shapeIds.add(1);
        uri = "android.resource://" + getPackageName() + "/drawable/ottag";
        imageUris.add(uri);
        colorIds.add(0);
        shapeIds.add(4);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        coverImage = findViewById(R.id.associateCopertinaImageView);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int[] idList1 = new int[1];
        idList1[0] = titoloTxtView.getId();
        fitTextSizes(idList1, 10);
        int[] idList2 = new int[1];
        idList2[0] = recordTxtView.getId();
        fitTextSizes(idList2, 16);
        // On tablets whose display is over 1000 px wide, the record label is set to 28 sp,
        // overriding the fitted size.
        if (screenWidth > 1000 && MainActivity.isTablet) {
            recordTxtView.setTextSize(28);
        }
        try {
            int resId = getResources().getIdentifier("associa", "drawable", getPackageName());
            GlideRequest glide = GlideApp.with(this).load(resId).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            glide.into(coverImage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the end-of-round dialog with two choices. The first button resets the timer and score
     * and returns to the start screen. The second resets them and begins a new round through
     * start(null). The dialog is not cancelable, so the player has to pick one.
     */
    public void showAlertDialog(Activity activity, String title, String message, String button1String, String button2String) {
        final Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_custom);
        LinearLayout linearLayout= dialog.findViewById(R.id.llAlert);
        linearLayout.setBackgroundResource(R.drawable.dialog_alert_bg);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        TextView title1 = dialog.findViewById(R.id.title_dialog);
        title1.setText(title);
        Button btn = dialog.findViewById(R.id.btn1);
        btn.setText(button1String);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetRound();
                inizioLayout.setVisibility(View.VISIBLE);
                giocoLayout.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            }
        });
        Button btn2 = dialog.findViewById(R.id.btn2);
        btn2.setText(button2String);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetRound();
                start(null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    // Shrinks each text view's text size until the text fits the screen width minus percentWidth percent.
    public void fitTextSizes(int[] idList, int percentWidth) {
        Integer[] originalSizes = new Integer[idList.length];
        int textViewWidth;
        Rect bounds = new Rect();
        float textWidth = 0;
        String text = "";

        for (int i = 0; i < idList.length; i++) {
            TextView textView = findViewById(idList[i]);
            text = textView.getText().toString();
            // Current size in sp is the pixel size divided by scaledDensity; for example, 72 px at
            // scaledDensity 3 gives 24.
            originalSizes[i] = (int) (textView.getTextSize() / textView.getResources().getDisplayMetrics().scaledDensity);
            Paint paint = new Paint();
            paint.setTextSize(originalSizes[i]);
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            paint.getTextBounds(text, 0, text.length(), bounds);
            // The paint measures at the sp value as if it were pixels, so multiplying by
            // scaledDensity gives the on-screen width in pixels.
            textWidth = bounds.width() * textView.getResources().getDisplayMetrics().scaledDensity;
            // Target width in pixels; for example, a 1080 px screen with percentWidth 10 gives
            // 1080 − 108 = 972.
            textViewWidth = MainActivity.screenWidth - (percentWidth * MainActivity.screenWidth / 100);

            // Each pass lowers the size by 2 sp, sets the view to it and measures again.
            while (textWidth > textViewWidth) {
                originalSizes[i] -= 2;
                textView.setTextSize(originalSizes[i]);
                paint.setTextSize(originalSizes[i]);
                paint.getTextBounds(text, 0, text.length(), bounds);
                textWidth = bounds.width() * textView.getResources().getDisplayMetrics().scaledDensity;
            }
        }
        // With several views, all get the smallest fitted size so they match. With a single
        // id, as used in this class, this step is skipped.
        if (idList.length > 1) {
            int minimumSize = (int) Collections.min(Arrays.asList(originalSizes));
            for (int i = 0; i < idList.length; i++) {
                TextView textView = findViewById(idList[i]);
                textView.setTextSize(minimumSize);
            }
        }
    }
    /**
     * Pads the value to two digits, so 5 shows as "05s". The background tint switches to orange at
     * exactly 20 seconds and to red at exactly 10; green comes back only through resetRound.
     */
    public void updateTimer(int secondSeconds) {
        int seconds = secondSeconds;
        String secondString = Integer.toString(seconds);

        if (secondString.length() == 1) {
            secondString = "0" + secondString;
        }
        timerTextView.setText(secondString + "s");

        if (seconds == 20) {
            timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_orange_light));
        }
        if (seconds == 10) {
            timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_red_dark));
        }
    }
    public void exit(View view) {
        finish();
    }
    /**
     * Puts the timer label back to 30 s in green and the score to zero; it does not cancel the
     * timer or clear the board.
     */
    public void resetRound() {
        updateTimer(30);
        timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), android.R.color.holo_green_light));
        score = 0;
        scoreTextView.setText(Integer.toString(0));
    }
    /**
     * Rebuilds the grid so each of the 16 cells gets a different image from positions 0–15 in
     * random order, then draws a new example from positions 16–23. It is called by start and by
     * the click handler after the fourth correct tap.
     */
    public void buildBoard() {
        imageGrid.removeAllViews();
        // pairCount and the per-image counts and flags restart for the new board.
        pairCount = 0;
        Integer matchIndex;
        for (int cellIndex = 0; cellIndex < gridSize*gridSize; cellIndex++) {
            remainingCounts[cellIndex] = 1;
            matchedFlags[cellIndex] = 0;
        }
        try {
            // Placement counter that starts at −1 and is raised before use, so cells get 0–15 and
            // that value becomes the view id.
            int cellAddCount = -1;
            for (int row = 0; row < gridSize; row++) {
                for (int col = 0; col < gridSize; col++) {
                    matchIndex = (int) (Math.random() * (gridSize * gridSize));
                    if (remainingCounts[matchIndex] > 0) {
                        cellAddCount = cellAddCount + 1;
                        remainingCounts[matchIndex]=remainingCounts[matchIndex]-1;
                    } else while(true) {
                        matchIndex = (int) (Math.random() * (gridSize * gridSize));
                        if ((remainingCounts[matchIndex]>=1)) {
                            cellAddCount = cellAddCount + 1;
                            remainingCounts[matchIndex]=remainingCounts[matchIndex]-1;
                            break;
                        }
                    }
                    cellViews[cellAddCount] = new ImageView(this);
                    cellParams[matchIndex] = new GridLayout.LayoutParams();
                    cellParams[matchIndex].setMargins(8, 8, 8, 8);
                    // Zero size with weight 1 in both specs lets GridLayout split the grid evenly
                    // among the cells.
                    cellParams[matchIndex].height = 0;
                    cellParams[matchIndex].width = 0;
                    cellParams[matchIndex].setGravity(Gravity.FILL);
                    Uri uri = Uri.parse(imageUris.get(matchIndex));
                    cellViews[cellAddCount].setImageURI(uri);
                    // The inner loop index goes into the row spec, so each pass of the outer loop
                    // fills one grid column from top to bottom.
                    cellParams[matchIndex].rowSpec = GridLayout.spec(col, 1, 1f);
                    cellParams[matchIndex].columnSpec = GridLayout.spec(row, 1, 1f);
                    cellViews[cellAddCount].setLayoutParams(cellParams[matchIndex]);
                    cellViews[cellAddCount].setScaleType(ImageView.ScaleType.FIT_XY);
                    cellImageIndex[cellAddCount] = matchIndex;
                    cellViews[cellAddCount].setId(cellAddCount);
                    cellViews[cellAddCount].isClickable();
                    // Each tap finds the tapped image through its view id and checks it against
                    // the current example.
                    cellViews[cellAddCount].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int clickedId = view.getId();
                            tapNumber = tapNumber + 1;
                            int clickedIndexVal = cellImageIndex[clickedId];
                            // An example without color is matched by shape, one without shape by color
                            if (colorIds.get(exampleIndex) == 0) {
                                if (shapeIds.get(clickedIndexVal).equals(shapeIds.get(exampleIndex)) && matchedFlags[clickedIndexVal] == 0) {
                                    pairCount = pairCount + 1;
                                    matchedFlags[clickedIndexVal] = 1;
                                    if(MainActivity.soundOn){
                                        releaseMediaPlayer();
                                        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                                        mediaPlayer.start();
                                    }
                                } else {
                                    if(MainActivity.soundOn){
                                        releaseMediaPlayer();
                                        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                                        mediaPlayer.start();
                                    }
                                }
                            } else {
                                if (shapeIds.get(exampleIndex) == 0) {
                                    if (colorIds.get(clickedIndexVal).equals(colorIds.get(exampleIndex)) && matchedFlags[clickedIndexVal] == 0) {
                                        pairCount = pairCount + 1;
                                        matchedFlags[clickedIndexVal] = 1;
                                        if(MainActivity.soundOn){
                                            releaseMediaPlayer();
                                            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                                            mediaPlayer.start();
                                        }
                                    } else {
                                        if(MainActivity.soundOn){
                                            releaseMediaPlayer();
                                            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                                            mediaPlayer.start();
                                        }
                                    }
                                }
                            }
                            // Four of the sixteen grid images share the example's color, or its
                            // shape, so the fourth counted tap clears the board: the score goes up
                            // and a fresh board replaces it.
                            if (pairCount == 4) {
                                pairCount = 0;
                                score = score + 1;
                                scoreTextView.setText(Integer.toString(score));
                                if (MainActivity.soundOn) {
                                    releaseMediaPlayer();
                                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                                    mediaPlayer.start();
                                }
                                buildBoard();
                            }
                        }
                    });
                    imageGrid.addView(cellViews[cellAddCount]);
                }
            }
            // The example is one of the plain color or plain shape images
            exampleIndex = (int) (Math.random() * (8) + 16);
            Uri exampleUri = Uri.parse(imageUris.get(exampleIndex));
            exampleImage.setImageURI(exampleUri);
            ViewGroup.LayoutParams exampleImageParams = exampleImage.getLayoutParams();
            // The example is drawn at the size of one cell, the screen width divided by 4.
            exampleImageParams.width = screenWidth / gridSize;
            exampleImageParams.height = screenWidth / gridSize;
            exampleImage.setLayoutParams(exampleImageParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Frees the effect player before a new clip is created, so only one effect player is held at a
     * time; fireworksPlayer is handled separately.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public void onBackPressed() {
        // On the start screen, Back leaves the activity. During a game it resets the round, shows
        // the start screen and cancels the timer, so onFinish does not fire and open a dialog.
        if (inizioLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            resetRound();
            inizioLayout.setVisibility(View.VISIBLE);
            giocoLayout.setVisibility(View.INVISIBLE);
            try {
                countDownTimer.cancel();
            } catch (Exception ex) {
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        releaseMediaPlayer();
        if (fireworksPlayer != null) fireworksPlayer.release();

        // The catch covers the case where no round was ever started and countDownTimer is still
        // null.
        try {
            countDownTimer.cancel();
        } catch (Exception ex) {
        }
    }
    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Called from the start button and from the replay button with a null view. It sets the grid
     * to 4 by 4 with a height equal to the display width and swaps to the game layout. It then
     * starts a new 30-second timer ticking each second and builds the first board.
     */
    public void start(View view) {
        imageGrid.setColumnCount(gridSize);
        imageGrid.setRowCount(gridSize);

        ViewGroup.LayoutParams gridParams = imageGrid.getLayoutParams();
        Context context = getBaseContext();
        gridParams.height = context.getResources().getDisplayMetrics().widthPixels;
        imageGrid.setLayoutParams(gridParams);

        inizioLayout.setVisibility(View.INVISIBLE);
        giocoLayout.setVisibility(View.VISIBLE);

        countDownTimer = new android.os.CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated, so 29,500 ms shows as 29.
                int remainingSeconds = (int) (millisUntilFinished / 1000);
                updateTimer(remainingSeconds);
            }
            @Override
            public void onFinish() {
                Log.i("punteggio", String.valueOf(score));
                Log.i("record", recordScore);
                timerTextView.setText("0s");
                String msg = getString(R.string.indovinato_somma) + " " + score;
                // There are three outcomes. With no stored record, the score becomes the first
                // record and the ordinary dialog shows. A score above the record is saved and
                // announced in the record dialog. An equal or lower score shows the ordinary
                // dialog. For example, a record of "7" and a score of 9 takes the second branch,
                // while a score of 7 takes the third.
                if (recordScore.length() == 0) {
                    saveRecord.edit().putString("associate_score4", Integer.toString(score)).apply();
                    recordScore = String.valueOf(score);
                    Log.i("assegnato a record", recordScore);
                    showAlertDialog(AssociateActivity.this,bravoMsg, msg, okMsg, rigiocaMsg);
                    TextView recordView = recordTxtView;
                    StringBuilder recordMsg = new StringBuilder().append(getString(R.string.record_associate)).append(" ");
                    recordMsg.append(score);
                    recordView.setText(recordMsg.toString());
                } else if (Integer.parseInt(recordScore) < score) {
                    saveRecord.edit().putString("associate_score4", Integer.toString(score)).apply();
                    // The previous value is kept before recordScore is replaced, so the dialog can
                    // show both, as in "... 7, ... 9!!!".
                    String currentRecord = Integer.toString(score);
                    String previousRecord = recordScore;
                    recordScore = currentRecord;
                    recordTxtView.setText(getString(R.string.record_associate) + " " + score);

                    final Dialog dialog = new Dialog(AssociateActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.alert_record);
                    LinearLayout linearLayout= dialog.findViewById(R.id.ll);
                    linearLayout.setBackgroundResource(R.drawable.dialog_record_bg);
                    TextView text = dialog.findViewById(R.id.text_dialog);
                    String congratsMessage = getString(R.string.before_coppieImg) + " " + getString(R.string.associate_gotRight) + " " + previousRecord + ", " + getString(R.string.now_coppieImg) + " " + currentRecord + "!!!";
                    text.setText(congratsMessage);
                    TextView title1 = dialog.findViewById(R.id.title_dialog);
                    title1.setText(R.string.record_coppieImg);
                    Button btn = dialog.findViewById(R.id.btn1);
                    btn.setText("Ok");
                    // The record dialog's button is handled by AssociateSumClickListener, given
                    // this activity and the dialog.
                    btn.setOnClickListener(new AssociateSumClickListener(AssociateActivity.this, dialog));
                    if(MainActivity.soundOn){
                        // Uses a separate player, so the fireworks clip is not released when
                        // releaseMediaPlayer stops the previous clip below. The previous record's
                        // fireworks are released first.
                        if (fireworksPlayer != null) fireworksPlayer.release();
                        fireworksPlayer = MediaPlayer.create(getApplicationContext(),R.raw.fireworks_corto);
                        fireworksPlayer.start();
                    }
                    dialog.show();
                } else if (Integer.parseInt(recordScore) >= score) {
                    showAlertDialog(AssociateActivity.this,bravoMsg, msg, okMsg, rigiocaMsg);
                }
                // The end-of-time sound plays after whichever dialog opened, on mediaPlayer, which
                // the fireworks clip does not use.
                if(MainActivity.soundOn){
                    releaseMediaPlayer();
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.endoftime);
                    mediaPlayer.start();
                }
            }
        }.start();
        buildBoard();
    }
}
