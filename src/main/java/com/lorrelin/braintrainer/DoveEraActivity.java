/*
 * Runs a memory game: the player picks a difficulty, then gioca resets the score and mistake count
 * and calls setupGrid. setupGrid lays 4, 6 or 8 distinct random pictures on random cells of a 4x4
 * grid, shows them for memorizeSeconds, then turns them face down and shows one of them as the
 * target in exampleImage. Each tap reveals a card and scores a point or a mistake; while there are
 * fewer than three mistakes every tap rebuilds the grid with a new round. On the third mistake the
 * score is checked against the best for that difficulty, stored in SharedPreferences, and a record
 * dialog or a summary dialog follows. difficulty must be set through onRadioButtonClicked, and
 * imageUris filled in onCreate, before the first round starts.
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

import app.loader.GlideRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dialog.handlers.DoveEraBackKeyListener;
import dialog.handlers.DoveEraDismissClickListener;
import dialog.handlers.DoveEraHideTimer;
import dialog.handlers.DoveEraImageResetTimer;
import dialog.handlers.DoveEraSummaryClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Game state is kept in parallel arrays indexed by card slot: slot i holds frontCards[i],
 * backCards[i], cardLayoutParams[i], imageIndexForCell[i] and cellForImage[i]. setupGrid
 * overwrites them each round.
 */
public class DoveEraActivity extends AppCompatActivity {

    public ConstraintLayout startLayout, gameLayout;
    public TextView titleText, timerText, scoreText,  recordEasyText, recordMediumText, recordHardText;
    public RadioButton easyRadioButton, mediumRadioButton, hardRadioButton;

    public SharedPreferences prefs;


    public GridLayout cardGrid;
    public String sequenceLabel, finishText, continueText, exitText;
    public Button playButton;
    /**
     * Best scores per difficulty as read from preferences; -1 means no game has been finished at
     * that level yet.
     */
    public Integer bestEasy, bestMedium, bestHard;

    /**
     * True from the start of a round's memorize timer until its onFinish; showStartScreen uses it
     * to decide whether to cancel roundTimer.
     */
    public boolean isRoundRunning;

    public ImageView[] backCards;
    public ImageView[] frontCards;
    public Integer difficulty, gridSize;
    public RadioGroup difficultyRadioGroup;
    public Integer memorizeSeconds;
    public ArrayList<String> imageUris;
    public GridLayout.LayoutParams[] cardLayoutParams;
    public Integer[] backCardFlipped;
    public Integer[] imageIndexForCell;
    public Integer[] cellForImage;
    public Integer[] imageUsed;
    /**
     * Cards placed per round, indexed by difficulty: 0 gives 4, 1 gives 6, 2 gives 8.
     */
    public Integer[] cardsToShowPerLevel;
    public Integer[] cellOccupied;
    public Integer targetImageIndex;
    public CountDownTimer roundTimer;
    public AdView adView;
    public ImageView coverImage, chronoImage, exampleImage, smileImage;
    public Integer currentScore, mistakeCount;

    public MediaPlayer clickSoundPlayer, fireworksPlayer;

    public DoveEraActivity()
    {
        // difficulty is used directly as an index here, so it must stay within 0..2.
        cardsToShowPerLevel = new Integer[]{4,6,8};

        // 16 back cards is enough for the largest level, which places 8; frontCards also holds the
        // blank filler views, which take slots after the real cards.
        backCards = new ImageView[16];
        frontCards = new ImageView[36];
        imageUris = new ArrayList<>();
        backCardFlipped = new Integer[16];
        cellOccupied = new Integer[16];
        // Flags, one per picture index, marking pictures already placed this round; setupGrid
        // resets indices 0..19, the pictures it can pick.
        imageUsed = new Integer[21];
        imageIndexForCell = new Integer[21];
        cellForImage = new Integer[17];
        cardLayoutParams = new GridLayout.LayoutParams[33];
        // Length of the memorize phase in seconds; the CountDownTimer in setupGrid runs
        // memorizeSeconds * 1000 ms with 1000 ms ticks.
        memorizeSeconds = 5;
        isRoundRunning = false;
    }
    /**
     * Shows the help dialog. It is not cancelable, so only its OK button listener or the back key
     * listener closes it.
     */
    public void Info(View view) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_custom);
        dialog.setOnKeyListener(new DoveEraBackKeyListener(this));

        ImageView image = dialog.findViewById(R.id.a);
        image.setImageResource(R.drawable.info_doveera);
        LinearLayout ll = dialog.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(R.string.info_doveera);
        TextView title = dialog.findViewById(R.id.title_dialog);
        title.setText(R.string.info_titolo);
        Button dialogBtn = dialog.findViewById(R.id.btn1);
        dialogBtn.setText(R.string.ok);
        dialogBtn.setOnClickListener(new DoveEraDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Builds one round; gioca calls it for the first round and each card tap calls it again while
     * mistakeCount is below 3. It clears the grid, places the cards, starts the memorize timer,
     * then fills the remaining cells with blank views.
     */
    public void setupGrid() {
        gridSize = 4;
        cardGrid.removeAllViews();
        cardGrid.setColumnCount(gridSize);
        cardGrid.setRowCount(gridSize);
        ViewGroup.LayoutParams cardGridParams = cardGrid.getLayoutParams();
        // Sets the grid height to the screen width; with zero-size children sharing weighted row
        // and column specs, the 4x4 cells split that height evenly.
        cardGridParams.height = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        cardGrid.setLayoutParams(cardGridParams);

        for (int i = 0; i < gridSize * gridSize; i++) {
            cellOccupied[i] = 0;
        }
        for (int i = 0; i < gridSize * gridSize; i++) {
            backCardFlipped[i] = 0;
        }


        for(int i = 0; i< 20; i++)
        {
            imageUsed[i] = 0;
        }
        // For difficulty 1 this runs 6 times, each time choosing a free cell and an unused picture
        // by retrying random draws until a free one comes up.
        for (int index = 0; index < cardsToShowPerLevel[difficulty]; index++) {
            //generate a valid cell to put the card in
            Integer nextCell = (int)(Math.random() * 16);
            //if cell occupied get another one
            if(cellOccupied[nextCell]==1)
            {
                do{
                    nextCell = (int)(Math.random() * 16);
                }while(cellOccupied[nextCell] > 0);
            }
            // Marking the cell right away keeps later cards of this round out of it, and the
            // filler loop below uses the same flags to find empty cells.
            cellOccupied[nextCell]= 1;

            Integer imageIndex = (int)(Math.random() * 20);
            //if image used select another
            if(imageUsed[imageIndex]==1)
            {
                do{
                    imageIndex = (int)(Math.random() * 20);
                }while(imageUsed[imageIndex] > 0);
            }
            imageUsed[imageIndex]=1;
            // imageIndexForCell is indexed by card slot, not grid cell: it maps slot index to the
            // picture shown on it, which the click handler compares with targetImageIndex.
            imageIndexForCell[index] = imageIndex;
            cellForImage[index] = nextCell;
            frontCards[index] = new ImageView(this);
            backCards[index] = new ImageView(this);
            cardLayoutParams[index] = new GridLayout.LayoutParams();
            cardLayoutParams[index].setMargins(8, 8, 8, 8);
            cardLayoutParams[index].height = 0;
            cardLayoutParams[index].width = 0;
            cardLayoutParams[index].setGravity(Gravity.FILL);

            Uri imageUri = Uri.parse(imageUris.get(imageIndex));
            frontCards[index].setImageURI(imageUri);

            // Index 20 is the card back, added last in onCreate after the twenty pictures at
            // 0..19.
            Uri backUri = Uri.parse(imageUris.get(20));//last index!
            backCards[index].setImageURI(backUri);
            // Collapses the back horizontally so the front picture is visible during the memorize
            // phase; onFinish later swaps them.
            backCards[index].animate().scaleX(0.0f).setDuration(1);
            // The cell number becomes grid coordinates, e.g. cell 9 gives row 9 / 4 = 2 and column
            // 9 % 4 = 1.
            int row = nextCell / gridSize;
            int col = nextCell % gridSize;
            cardLayoutParams[index].rowSpec = ((GridLayout.spec((row), 1, 1.0f)));
            cardLayoutParams[index].columnSpec = ((GridLayout.spec((col), 1, 1.0f)));
            // Front and back share the same LayoutParams and so sit in the same cell; the back is
            // added first, so the front is drawn above it.
            frontCards[index].setLayoutParams(cardLayoutParams[index]);
            frontCards[index].setScaleType(ImageView.ScaleType.FIT_XY);
            // The view id is the card slot; the click handler reads it back with getId to reach
            // this card's arrays.
            frontCards[index].setId(index);
            frontCards[index].isClickable();

            backCards[index].setLayoutParams(cardLayoutParams[index]);
            backCards[index].setScaleType(ImageView.ScaleType.FIT_XY);
            // The back's id is the grid cell plus 100, which keeps it apart from the front ids
            // 0..35.
            backCards[index].setId(nextCell+100);

            frontCards[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //see if card matches
                    int cardClicked = v.getId();
                    // Flips the tapped card face up: the back shrinks over 80 ms, then after a 100
                    // ms delay the front grows back to full width.
                    backCards[cardClicked].animate().scaleX(0.0f).setDuration(80).setStartDelay(0).start();
                    frontCards[cardClicked].animate().scaleX(1.0f).setDuration(80).setStartDelay(100).start();
                    // A match means the tapped slot shows the picture chosen as target when the
                    // memorize timer ended.
                    if(imageIndexForCell[cardClicked].equals(targetImageIndex)) {
                        currentScore = currentScore + 1;
                        scoreText.setText(String.valueOf(currentScore));
                        smileImage.setImageResource(R.drawable.smile_verde);
                        new DoveEraHideTimer(DoveEraActivity.this, 1000, 1000).start();

                        if (MainActivity.soundOn) {
                            // The previous click sound is released before a new player is created,
                            // so at most one clickSoundPlayer is held.
                            releaseMediaPlayer();
                            clickSoundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                            clickSoundPlayer.start();
                        }
                    } else {
                        smileImage.setImageResource(R.drawable.smile_wrong);
                        new DoveEraImageResetTimer(DoveEraActivity.this, 1000, 1000).start();
                        if (MainActivity.soundOn) {
                            releaseMediaPlayer();
                            clickSoundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                            clickSoundPlayer.start();
                        }
                        mistakeCount = mistakeCount + 1;
                        // The third mistake ends the game; checking for exactly 3 works because a
                        // new round is built only while the count is below 3, so it cannot pass 3
                        // by a tap.
                        if(mistakeCount == 3) {
                            // check record
                            boolean newRecord = false;
                            // Each difficulty has its own record and preference key. On the first
                            // finished game (best still -1) the score is stored with no record
                            // dialog, so newRecord stays false and the summary follows. A later
                            // higher score shows the record dialog instead of the summary; an
                            // equal or lower one shows only the summary.
                            if(difficulty==0) {
                                // easy
                                if(bestEasy==-1) {
                                    bestEasy = currentScore;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("doveera_scoreEasy", currentScore);
                                    editor.apply();
                                    recordEasyText.setText(getString(R.string.record_easy_sequence) + " " + bestEasy);
                                }
                                else if(currentScore > bestEasy) {
                                    newRecord = true;
                                    showRecordDialog(DoveEraActivity.this);
                                    prefs.edit().putInt("doveera_scoreEasy", currentScore).apply();
                                    bestEasy = currentScore;
                                    recordEasyText.setText(getString(R.string.record_easy_sequence) + " " + bestEasy);
                                }
                            }
                            else if(difficulty==1) {
                                // medium
                                if(bestMedium==-1) {
                                    bestMedium = currentScore;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("doveera_scoreMedium", currentScore);
                                    editor.apply();
                                    recordMediumText.setText(getString(R.string.record_medium_sequence) + " " + bestMedium);
                                }
                                else if(currentScore > bestMedium) {
                                    newRecord = true;
                                    showRecordDialog(DoveEraActivity.this);
                                    prefs.edit().putInt("doveera_scoreMedium", currentScore).apply();
                                    bestMedium = currentScore;
                                    recordMediumText.setText(getString(R.string.record_medium_sequence) + " " + bestMedium);
                                }
                            }
                            else if(difficulty==2) {
                                // hard
                                if(bestHard==-1) {
                                    bestHard = currentScore;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("doveera_scoreHard", currentScore);
                                    editor.apply();
                                    recordHardText.setText(getString(R.string.record_hard_Sequence) + " " + bestHard);
                                }
                                else if(currentScore > bestHard) {
                                    newRecord = true;
                                    showRecordDialog(DoveEraActivity.this);
                                    prefs.edit().putInt("doveera_scoreHard", currentScore).apply();
                                    bestHard = currentScore;
                                    recordHardText.setText(getString(R.string.record_hard_Sequence) + " " + bestHard);
                                }
                            }
                            if(!newRecord) {
                                // show summary dialog
                                String messaggioPunti = getString(R.string.raggiunto_sequence) + " " + currentScore + "\n"
                                        + getString(R.string.sequence_in) + " " + sequenceLabel;
                                showAlertDialog(DoveEraActivity.this, finishText, messaggioPunti, continueText, exitText);
                            }
                        }
                    }
                    // Clears the target picture after every tap; if the game continues, setupGrid
                    // then starts a fresh round with a new layout and a new target.
                    exampleImage.setImageResource(0);
                    if(mistakeCount < 3) {
                        setupGrid();
                    }
                }
            });
            cardGrid.addView(backCards[index]);
            cardGrid.addView(frontCards[index]);
        }

        //disable card until memorize timer is running
        for (int index = 0; index < cardsToShowPerLevel[difficulty]; index++)
        {
            frontCards[index].setEnabled(false);
        }
        isRoundRunning = true;
        //timer per memorizzare le carte
        roundTimer = new CountDownTimer(memorizeSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 4999 ms left shows as 4s.
                int seconds = (int) (millisUntilFinished / 1000);
                timerText.setText(Integer.toString(seconds) + "s");
            }

            @Override
            public void onFinish() {
                for (int index = 0; index < cardsToShowPerLevel[difficulty]; index++) {
                    // Enables every card whose backCardFlipped flag is 0; setupGrid resets those
                    // flags to 0 for all 16 cells.
                    if(backCardFlipped[index]==0)
                        frontCards[index].setEnabled(true);
                }
                timerText.setText("0s");
                //cover the cards and pick the image to look for
                for (int index = 0; index < cardsToShowPerLevel[difficulty]; index++) {

                    // Turns each card face down, the reverse of the flip in the click handler.
                    frontCards[index].animate().scaleX(0.0f).setDuration(80).setStartDelay(0).start();
                    backCards[index].animate().scaleX(1.0f).setDuration(80).setStartDelay(100).start();
                    //choose a new image index among the shown ones
                    do {
                        // Retries until it draws a picture placed this round; the draw repeats
                        // once per card, and the last pick is the target.
                        targetImageIndex = (int) (Math.random() * 20);
                    } while (imageUsed[targetImageIndex] == 0);
                    Uri imageUri = Uri.parse(imageUris.get(targetImageIndex));
                    // The target is shown outside the grid so the player knows which covered card
                    // to tap.
                    exampleImage.setImageURI(imageUri);

                }
                // The memorize phase is over, so showStartScreen no longer needs to cancel this
                // timer.
                isRoundRunning = false;
            }
        }.start();
        // fill empty cells with blank views
        for(int index = cardsToShowPerLevel[difficulty], counter = 0; counter < gridSize * gridSize;counter++) {
            // Blank views take slots from cardsToShowPerLevel[difficulty] upward, leaving slots
            // 0..n-1 for the real cards. counter walks all grid cells while index moves to the
            // next slot after each blank. The blanks get no click listener.
            if(cellOccupied[counter] == 0) {
                // With difficulty 0, four cells hold cards, so twelve blanks fill slots 4..15, one
                // for each free cell in ascending order.
                frontCards[index] = new ImageView(this);
                cardLayoutParams[index] = new GridLayout.LayoutParams();
                cardLayoutParams[index].setMargins(8, 8, 8, 8);
                cardLayoutParams[index].height = 0;
                cardLayoutParams[index].width = 0;
                cardLayoutParams[index].setGravity(Gravity.FILL);


                // Uses the literal 4 where the card loop uses gridSize; both are 4 since setupGrid
                // sets gridSize to 4.
                int row = counter / 4;
                int col = counter % 4;
                cardLayoutParams[index].rowSpec = ((GridLayout.spec((row), 1, 1.0f)));
                cardLayoutParams[index].columnSpec = ((GridLayout.spec((col), 1, 1.0f)));
                frontCards[index].setLayoutParams(cardLayoutParams[index]);
                frontCards[index].setScaleType(ImageView.ScaleType.FIT_XY);
                // The id equals the slot, as with the real cards, but no click listener is set, so
                // tapping a blank does nothing.
                frontCards[index].setId(index);

                cardGrid.addView(frontCards[index]);
                index++;
            }
        }

    }
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dove_era);
        // Preferences are private and named after the package; the doveera_score keys below hold
        // the best score for each difficulty.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        //recupero punteggi salvati
        bestEasy = prefs.getInt("doveera_scoreEasy",-1);
        bestMedium = prefs.getInt("doveera_scoreMedium",-1);
        bestHard = prefs.getInt("doveera_scoreHard",-1);

        titleText = findViewById(R.id.titoloTextViewDoveEra);
        easyRadioButton= findViewById(R.id.easyRadioButtonDoveEra);
        mediumRadioButton= findViewById(R.id.mediumRadioButtonDoveEra);
        hardRadioButton= findViewById(R.id.hardRadioButtonDoveEra);
        cardGrid = findViewById(R.id.doveEraImageGrid);
        startLayout  = findViewById(R.id.doveInizioConstr);
        timerText = findViewById(R.id.timerTextViewDoveEra);

        scoreText = findViewById(R.id.scoreTextViewDoveEra);
        playButton= findViewById(R.id.giocaButtonDoveEra);
        chronoImage = findViewById(R.id.chronoImageViewDoveEra);
        exampleImage = findViewById(R.id.imageExampleDoveEra);
        recordEasyText =  findViewById(R.id.recordEasyTextViewDoveEra);
        if(bestEasy==-1) {
            recordEasyText.setText(getString(R.string.record_easy_sequence) + " 0");
        }
        else {
            recordEasyText.setText(getString(R.string.record_easy_sequence) + " " + bestEasy);
        }
        recordMediumText = findViewById(R.id.recordMediumTextViewDoveEra);
        if(bestMedium==-1) {
            recordMediumText.setText(getString(R.string.record_medium_sequence) + " 0");
        }
        else {
            recordMediumText.setText(getString(R.string.record_medium_sequence) + " " + bestMedium);
        }
        recordHardText =  findViewById(R.id.recordHardTextViewDoveEra);
        if(bestHard==-1) {
            recordHardText.setText(getString(R.string.record_hard_Sequence) + " 0");
        }
        else {
            recordHardText.setText(getString(R.string.record_hard_Sequence) + " " + bestHard);
        }
        finishText = getString(R.string.finish_doveera);
        continueText = getString(R.string.rigioca_doveera);
        exitText = getString(R.string.esci_doveera);

        difficultyRadioGroup = findViewById(R.id.doveEraRadioGroup);
        gameLayout = findViewById(R.id.giocoConstrLayoutDoveEra);
        smileImage = findViewById(R.id.doveEraSmileImageView);
        // Starts the ads SDK; the empty callback means nothing waits on initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status){}
        });// initialize

        adView = findViewById(R.id.adView);

        ViewGroup.LayoutParams adViewParams = adView.getLayoutParams();

        // Sets the ad view's height to the standard banner height in pixels before a banner is
        // loaded.
        adViewParams.height = (AdSize.BANNER.getHeightInPixels(this));
        // load the ad
        try {
            adView.loadAd(MainActivity.adRequest);
        }

        catch (Exception exc) {
            Toast toast = Toast.makeText(this,
                    getString(R.string.no_banner), Toast.LENGTH_SHORT);
            toast.show();
        }
        //prepare image list, the back card is the last one
        for (int index=1; index<21;index++) {
            imageUris.add("android.resource://" + getPackageName() + "/drawable/p" + index);
        }
        imageUris.add("android.resource://" + getPackageName() + "/drawable/back_card");
        }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, not just once, so text sizes are fitted and the cover image
        // reloaded each time the window gains or loses focus.
        super.onWindowFocusChanged(hasFocus);
        coverImage = findViewById(R.id.doveEraCopertinaImageView);
        smileImage.setImageResource(0);
        ViewGroup.LayoutParams coveLayoutParams = coverImage.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The second argument is the percent of screen width to keep free: 10 for the title, 16
        // for the radio buttons and record labels.
        fitTextSizes(new int[]{titleText.getId()}, 10);
        fitTextSizes(new int[]{easyRadioButton.getId(), mediumRadioButton.getId(), hardRadioButton.getId()},16);
        fitTextSizes(new int[]{recordEasyText.getId(), recordMediumText.getId(), recordHardText.getId()},16);
        // On tablets wider than 1000 px, fixed larger sizes replace the fitted ones and the cover
        // height is set to 650 px.
        if(screenWidth>1000 && MainActivity.isTablet) {

            easyRadioButton.setTextSize(26.0f);
            mediumRadioButton.setTextSize(26.0f);
            hardRadioButton.setTextSize(26.0f);
            recordEasyText.setTextSize(24.0f);
            recordMediumText.setTextSize(24.0f);
            recordHardText.setTextSize(24.0f);

            coveLayoutParams.height = 650;
            coverImage.setLayoutParams(coveLayoutParams);
        }

        // load the cover image
        try {
            // Looks up the cover drawable by name at runtime and loads it with Glide, caching on
            // disk but not in memory.
            int resourceId = this.getResources().getIdentifier("doveera", "drawable", this.getPackageName());
            ((GlideRequest) Glide.with(this).load(Integer.valueOf(resourceId))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .skipMemoryCache(true)
                    .into(coverImage);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown on the third mistake when the score beats a stored best; it replaces the summary
     * dialog, and its OK button goes to DoveEraSummaryClickListener.
     */
    public void showRecordDialog(Activity activity){



        String msg2 = getString(R.string.sequence_reached) + " " + currentScore + " " + getString(R.string.sequence_in)
                + " " + sequenceLabel;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_record);

        LinearLayout ll = dialog.findViewById(R.id.ll);
        ll.setBackgroundResource(R.drawable.dialog_record_bg);
        TextView infoLongGoldCont = dialog.findViewById(R.id.text_dialog);
        infoLongGoldCont.setText(msg2);
        TextView title = dialog.findViewById(R.id.title_dialog);
        title.setText(R.string.record_coppieImg);

        Button dialogBtn = dialog.findViewById(R.id.btn1);
        dialogBtn.setText("Ok");
        dialogBtn.setOnClickListener(new DoveEraSummaryClickListener(this, dialog));
        if(MainActivity.soundOn) {
            // Releases the click sound and the last fireworks before the fireworks start.
            releaseMediaPlayer();
            // Releases the last fireworks player so that a new record does not leave it allocated;
            // the new one is held in fireworksPlayer until the next record or onDestroy.
            if (fireworksPlayer != null) fireworksPlayer.release();
            fireworksPlayer = MediaPlayer.create(getApplicationContext(), R.raw.fireworks_corto);
            fireworksPlayer.start();
        }
        dialog.show();
    }

    /**
     * Summary dialog with two buttons: msg1 labels a replay that calls gioca with the current
     * difficulty, msg2 labels a return to the start screen.
     */
    public void showAlertDialog(Activity activity, String title, String msg, String msg1, String msg2 ){

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_custom);


        LinearLayout ll = dialog.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);
        TextView infoLongCont = dialog.findViewById(R.id.text_dialog);
        infoLongCont.setText(msg);
        TextView infoLongGoldCont = dialog.findViewById(R.id.title_dialog);
        infoLongGoldCont.setText(title);

        Button b1 = dialog.findViewById(R.id.btn1);
        b1.setText(msg1);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gioca ignores its View argument, so null is accepted; it resets score and
                // mistakes and starts a new game.
                DoveEraActivity.this.gioca(null);
                dialog.dismiss();
            }
        });
        Button b2 = dialog.findViewById(R.id.btn2);
        b2.setText(msg2);
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoveEraActivity.this.showStartScreen();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shrinks each TextView listed by idx until its text fits within the screen width minus space
     * percent, then, when more than one view is given, sets them all to the smallest size so they
     * match.
     */
    public void fitTextSizes(int[] idx, int space) {
        Rect bounds = new Rect();
        Integer[] textSizes = new Integer[idx.length];
        int minSize;
        // get text sizes
        for (int i = 0; i < idx.length; i++) {
            TextView textView = findViewById(idx[i]);
            String strText = textView.getText().toString();
            float textSize = textView.getTextSize();

            float scaledDensity = textView.getResources().getDisplayMetrics().scaledDensity;
            // Converts the text size from pixels to sp by dividing by scaledDensity, e.g. 48 px at
            // density 3 gives 16 sp.
            textSizes[i] = (int) (textSize / scaledDensity);
            Paint myPaint = new Paint();
            myPaint.setTextSize(textSizes[i]);
            myPaint.setTypeface(Typeface.SANS_SERIF);
            myPaint.setColor(Color.BLACK);
            myPaint.setStyle(Paint.Style.FILL);
            // reduce text size
            myPaint.getTextBounds(strText, 0, strText.length(), bounds);
            // Bounds are measured at the sp size and scaled back to pixels. The limit is
            // screenWidth minus space percent: width 1080 and space 16 give 1080 - 172 = 908 px.
            // Each pass lowers the size by 2 sp.
            while (bounds.width() * scaledDensity > MainActivity.screenWidth - (MainActivity.screenWidth * space / 100)) {
                textSizes[i] -= 2;
                textView.setTextSize(textSizes[i]);
                myPaint.setTextSize(textSizes[i]);
                myPaint.getTextBounds(strText, 0, strText.length(), bounds);
            }
        }
        // find minimum size and set the same size to all the textviews
        if (idx.length > 1) {

            // Collections.min unboxes the smallest fitted size; applying it to all views gives the
            // group one common size.
            minSize = (int) Collections.min(Arrays.asList(textSizes));
            for (int i = 0; i < idx.length; i++) {
                TextView textView = findViewById(idx[i]);
                textView.setTextSize(minSize);
            }
        }
    }

    public void exit(View sender) {
        finish();
    }

    /**
     * Play button handler: clears the grid, shows the game layout, resets score and mistakes to 0
     * and starts the first round. difficulty must already be set by a radio button.
     */
    public void gioca(View sender) {
        //clear the grid
        cardGrid.removeAllViews();
        //hide the start layout
        startLayout.setVisibility(View.INVISIBLE);
        gameLayout.setVisibility(View.VISIBLE);
        exampleImage.setImageResource(0);
        currentScore = 0;
        mistakeCount = 0;
        scoreText.setText(String.valueOf(currentScore));
        // start game
        setupGrid();
    }

    /**
     * Returns to the difficulty screen. Clearing the radio selection and hiding the play button
     * means a difficulty must be picked again before the next game.
     */
    public void showStartScreen() {
        // show the start layout
        startLayout.setVisibility(View.VISIBLE);
        gameLayout.setVisibility(View.INVISIBLE);
        difficultyRadioGroup.clearCheck();
        cardGrid.removeAllViews();
        playButton.setVisibility(View.INVISIBLE);
        if(isRoundRunning)
            roundTimer.cancel();
    }

    /**
     * Only the click sound player is released here; the fireworks player is released separately in
     * showRecordDialog and onDestroy.
     */
    public void releaseMediaPlayer() {
        if (clickSoundPlayer != null) {
            clickSoundPlayer.release();
            clickSoundPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the start screen closes the activity; during a game it stops the timer and
        // returns to the start screen.
        if(startLayout.getVisibility() == View.VISIBLE)
            finish();
        else
        {
            roundTimer.cancel();
            showStartScreen();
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
        // Setting this flag before the cancel means the timer is treated as running; the try block
        // cancels it, and if no round was ever started roundTimer is null and the exception is
        // caught and logged.
        isRoundRunning=true;
        // cancel the round timer
        try{
            roundTimer.cancel();
        }
        catch (Exception exc) {
            Log.i("error ", exc.getMessage());
        }
    }

    @Override
    public void onPause() {
        // The banner is paused with the activity and resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Radio button handler: sets difficulty (0, 1 or 2, used to index cardsToShowPerLevel) and the
     * level label used in the end-of-game dialogs, and shows the play button once a button is
     * checked.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.easyRadioButtonDoveEra:
                if (checked) {
                    playButton.setVisibility(View.VISIBLE);
                }
                difficulty = 0;
                sequenceLabel = getString(R.string.easy_mostrapunteggio);
                break;
            case R.id.mediumRadioButtonDoveEra:
                if (checked) {
                    playButton.setVisibility(View.VISIBLE);
                }
                difficulty = 1;
                sequenceLabel = getString(R.string.medium_mostrapunteggio);
                break;
            case R.id.hardRadioButtonDoveEra:
                if (checked) {
                    playButton.setVisibility(View.VISIBLE);
                }
                difficulty = 2;
                sequenceLabel = getString(R.string.hard_mostrapunteggio);
                break;


        }
    }
    /**
     * Resumes the banner paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
