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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.helpers.ViewHelper;
import app.loader.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import dialog.handlers.SommaBackKeyListener;
import dialog.handlers.SommaDismissClickListener;

import java.util.Arrays;
import java.util.Collections;

/**
 * Questa classe gestisce l'attività del gioco "Somma".
 * Nel gioco "Somma", l'utente riceve una somma di due numeri e deve selezionare
 * il risultato corretto tra le opzioni fornite. Il gioco termina quando scade il tempo.
 * La classe gestisce anche la gestione degli annunci, la riproduzione di suoni,
 * l'applicazione della difficoltà ed altre funzionalità come la visualizzazione
 * delle informazioni e la registrazione dei punteggi.
 */
public class SommaActivity extends AppCompatActivity {
    public int correctCount;
    public int attemptCount;
    /**
     * The correct answer of the current question, compared with the pressed button's number.
     */
    public int expectedSum;
    /**
     * 10 for easy or 100 for hard, set by onRadioButtonClicked. It stays 0 until a difficulty is
     * chosen.
     */
    public int maxOperand;
    public TextView timerTextView;
    public TextView scoreTextView;
    public TextView sumTextView;
    public TextView titleTextView;
    public ConstraintLayout startLayout;
    public ConstraintLayout gameLayout;
    public Button startButton;
    public Button[] answerButtons = new Button[4];
    public RadioGroup difficultyGroup;
    public RadioButton easyRadio;
    public RadioButton hardRadio;

    public MediaPlayer soundPlayer;
    public MediaPlayer fireworksPlayer;
    public CountDownTimer gameTimer;
    public SharedPreferences prefs;
    /**
     * Best score per level. -1 means none stored yet.
     */
    public Integer easyBest;
    public Integer hardBest;
    public TextView recordEasyTextView;
    public TextView recordHardTextView;
    public String finishMessage;
    public String okLabel;
    public String playAgainLabel;
    public ImageView coverImage;
    public ImageView smileImage;
    public AdView adView;
    public float screenWidth;

    /**
     * Visualizza un dialogo informativo per il gioco "Somma".
     *
     * @param view la Vista
     * @see SommaDismissClickListener - Per la logica di chiusura del dialogo.
     * @see SommaBackKeyListener - Per la gestione del tasto indietro nel dialogo.
     */
    public void Info(View view) {
        ImageView imgInfo;
        TextView txtInfo, txtTitolo;
        final Dialog dialog = new Dialog(SommaActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: only the OK button and the key listener set below can close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.info_dialog_custom);
        dialog.setOnKeyListener(new SommaBackKeyListener(SommaActivity.this));
        imgInfo = dialog.findViewById(R.id.a);
        imgInfo.setImageResource(R.drawable.info_somma);
        LinearLayout llAlert = dialog.findViewById(R.id.llAlert);
        llAlert.setBackgroundResource(R.drawable.dialog_alert_bg);
        txtInfo = dialog.findViewById(R.id.text_dialog);
        txtInfo.setText(R.string.info_somma); // Imposta il testo della descrizione dal file di stringa
        txtTitolo = dialog.findViewById(R.id.title_dialog);
        txtTitolo.setText(R.string.info_titolo);
        android.widget.Button btn1 = dialog.findViewById(R.id.btn1);
        btn1.setText(R.string.ok);
        btn1.setOnClickListener(new SommaDismissClickListener(SommaActivity.this, dialog));
        dialog.show();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        coverImage = findViewById(R.id.sommaCopertinaImageView);
        smileImage.setImageResource(0);
        coverImage.getLayoutParams();
        int smileMargin = 0;
        ViewGroup.LayoutParams params2 = smileImage.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // This runs on every focus change, whether gaining or losing. Each run starts from the
        // current text size, so a size already shrunk is kept rather than restored.
        fitTextSize(new int[]{titleTextView.getId()}, 10);
        fitTextSize(new int[]{easyRadio.getId(), hardRadio.getId()}, 16);
        fitTextSize(new int[]{recordEasyTextView.getId(), recordHardTextView.getId()}, 16);
        // Smile height in pixels by screen width: below 800 gets 100, above 1000 gets 200, and 800
        // to 1000 inclusive gets 130.
        if (screenWidth < 800) {
            smileMargin = 100;
        } else if (screenWidth > 1000) {
            smileMargin = 200;
        } else {
            smileMargin = 130;
        }
        params2.height = smileMargin;

        // getIdentifier returns 0 when no drawable named "somme" exists. An OutOfMemoryError while
        // loading is only printed, so the activity keeps running.
        try {
            int coverDrawableId = getResources().getIdentifier("somme", "drawable", getPackageName());
            GlideApp.with(this)
                    .load(Integer.valueOf(coverDrawableId))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
                    .into(coverImage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Mostra per un secondo lo smile verde se la risposta è corretta, altrimenti lo smile di errore.
     * Se il messaggio è "Finito!" reimposta il gioco.
     *
     * @param newresult 1 se la risposta è corretta
     * @param message   il messaggio dell'esito
     */
    public void showResultSmile(int newresult, final String message) {
        ImageView imageView;
        if (newresult == 1) {
            imageView = smileImage;
            imageView.setImageResource(R.drawable.smile_verde);//green
        } else {
            imageView = smileImage;
            imageView.setImageResource(R.drawable.smile_wrong);
        }
        //timer 1 second
        CountDownTimer newtimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                smileImage.setImageResource(0);
            }
        };
        newtimer.start();
        // Compared exactly, case included. Calling equals on the literal means a null message
        // simply does not match.
        if ("Finito!".equals(message)) {
            resetGame();
        }
    }

    /**
     * Mostra il dialogo del nuovo record; alla conferma mostra il riepilogo della partita.
     * Se l'audio è attivo riproduce i fuochi d'artificio.
     *
     * @param act   l'attività
     * @param old   l'ultimo record della stessa difficoltà
     * @param score il punteggio ottenuto nel round appena concluso
     */
    public void showNewRecordDialog(final Activity act, Integer old, Integer score) {
        Log.i("sono dentro", " dialog nuovo record");
        // The message is built now, not in the click handler, because onFinish calls resetGame
        // right after this dialog opens. By the time OK is pressed, correctCount and attemptCount
        // would read 0.
        final String message = getString(R.string.indovinato_somma) + " " +
                            correctCount + " " + getString(R.string.sommeSu_somma) +
                            " " + attemptCount;
        final Dialog dialog = ViewHelper.createDialog(act,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
                Window.FEATURE_NO_TITLE, false, R.layout.alert_record);
        LinearLayout ll = dialog.findViewById(R.id.ll);
        ll.setBackgroundResource(R.drawable.dialog_record_bg);
        TextView txt = dialog.findViewById(R.id.text_dialog);
        txt.setText(getString(R.string.indovinato_somma) + " " + score + ", " +
                getString(R.string.before_somma) + " " + old);
        TextView txt2 = dialog.findViewById(R.id.title_dialog);
        txt2.setText(R.string.record_somma);
        android.widget.Button btn1 = dialog.findViewById(R.id.btn1);
        btn1.setText(R.string.ok_somma);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i("mostro alert", "dentro al record");
                showAlertDialog(SommaActivity.this, finishMessage, message, okLabel, playAgainLabel);
                dialog.dismiss();
            }
        });
        if (MainActivity.soundOn) {
            // Releases the shared soundPlayer first so the last answer sound stops.
            // fireworksPlayer is a separate player, released before each new record's fireworks.
            releaseSoundPlayer();
            if (fireworksPlayer != null) fireworksPlayer.release();
            fireworksPlayer = MediaPlayer.create(getApplicationContext(), R.raw.fireworks_corto);
            fireworksPlayer.start();
        }
        dialog.show();
    }

    /**
     * Visualizza un avviso personalizzato con due pulsanti: il primo torna alla schermata iniziale,
     * il secondo avvia una nuova partita.
     *
     * @param act     il chiamante
     * @param title   il titolo dell'alert
     * @param message il messaggio da visualizzare
     * @param ok      l'etichetta del primo pulsante
     * @param cancel  l'etichetta del secondo pulsante
     */
    public void showAlertDialog(final Activity act, String title, String message, String ok, String cancel) {
        TextView content;
        TextView titles;
        Log.i("sono dentro", " dialog alert");
        final Dialog dialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog_custom);
        LinearLayout llAlert = dialog.findViewById(R.id.llAlert);
        llAlert.setBackgroundResource(R.drawable.dialog_alert_bg);
        content = dialog.findViewById(R.id.text_dialog);
        content.setText(message); // Imposta il testo della descrizione
        titles = dialog.findViewById(R.id.title_dialog);
        titles.setText(title);  // Imposta il titolo dell'avviso
        android.widget.Button btn1 = dialog.findViewById(R.id.btn1);
        btn1.setText(ok); // Imposta il testo del pulsante
        btn1.setOnClickListener(new View.OnClickListener() { // Rilevamento del clic
            public void onClick(View v) {
                // Torna alla schermata iniziale.
                startLayout.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.INVISIBLE);
                // Clearing the choice means a difficulty must be picked again. startButton stays
                // hidden until onRadioButtonClicked shows it.
                difficultyGroup.clearCheck();
                dialog.dismiss();
            }
        });
        android.widget.Button btn2 = dialog.findViewById(R.id.btn2);
        btn2.setText(cancel); // Imposta il testo del pulsante
        btn2.setOnClickListener(new View.OnClickListener() { // Rilevamento del clic
            public void onClick(View v) {
                // Avvia una nuova partita.
                resetGame();
                // Starts a new round on the same maxOperand as the last one. gioco does not use
                // its view argument.
                gioco(null);
                dialog.dismiss();
            }

        });
        dialog.show();
    }


    /**
     * Riduce la dimensione del testo delle viste indicate finché la larghezza del testo non rientra
     * nella larghezza dello schermo meno la percentuale indicata; se le viste sono più di una,
     * applica a tutte la dimensione più piccola.
     *
     * @param textViewIDs un array di viste da dimensionare
     * @param loader      la percentuale della larghezza dello schermo da lasciare libera
     */
    public void fitTextSize(int[] textViewIDs, int loader) {
        Rect bounds = new Rect();
        // Integer, not int, because Arrays.asList on an int[] gives a one-element list holding the
        // array, which Collections.min cannot compare.
        Integer[] txtSizes = new Integer[textViewIDs.length];
        TextView txt;
        String text;
        for (int j = 0; j < textViewIDs.length; j++) {
            txt = findViewById(textViewIDs[j]);
            text = txt.getText().toString();
            // Converts the pixel size to sp, the unit setTextSize(float) takes. The paint is sized
            // in sp too, and its measured width is scaled back to pixels below for comparison.
            txtSizes[j] = (int) (txt.getTextSize() / txt.getResources().getDisplayMetrics().scaledDensity);
            Paint textPaint = new Paint();
            textPaint.setTextSize(txtSizes[j]);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);
            // The share of screen width left free. With MainActivity.screenWidth 1080 and loader
            // 10 it is 108 (integer division), so the text must fit in 972 px.
            int hPadding = loader * MainActivity.screenWidth / 100;
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            float width = bounds.width() * txt.getResources().getDisplayMetrics().scaledDensity;
            boolean m = width > MainActivity.screenWidth - hPadding;
            // Shrinks 2 sp per step until the text fits. The view gets the size just measured.
            // Empty text measures 0 wide and never enters the loop.
            while (m) {
                txtSizes[j] = txtSizes[j] - 2;
                txt.setTextSize(txtSizes[j]);
                textPaint.setTextSize(txtSizes[j]);
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                width = bounds.width() * txt.getResources().getDisplayMetrics().scaledDensity;
                m = width > MainActivity.screenWidth - hPadding;
            }
        }
        // With several views, all get the smallest fitted size so they match: sizes 16 and 14 both
        // become 14. This replaces what the loop set on each view.
        if (textViewIDs.length > 1) {
            int smallestTextSize = Collections.min(Arrays.asList(txtSizes));
            for (int i = 0; i < textViewIDs.length; i++) {
                txt = findViewById(textViewIDs[i]);
                txt.setTextSize(smallestTextSize);
            }
        }
    }

    /**
     * Aggiorna il testo del timer e imposta lo sfondo per informare l'utente che il tempo sta finendo.
     */
    public void updateTimerText(int secondsUntilFinished) {
        String sec = Integer.toString(secondsUntilFinished);
        // Pads one-digit values, so 5 becomes "05s".
        if (sec.length() == 1) {
            sec = ViewHelper.concat("0", sec);
        }
        timerTextView.setText(sec + "s");
        // The tint changes only on a tick that reports exactly 20 or 10. Otherwise the earlier
        // colour stays until resetGame sets green again.
        if (secondsUntilFinished == 20) {
            timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(this.getApplicationContext(), android.R.color.holo_orange_light));
        }
        if (secondsUntilFinished == 10) {
            timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(this.getApplicationContext(),
                    android.R.color.holo_red_dark));
        }
    }

    /**
     * Verifica la risposta selezionata dall'utente dalle risposte date e aggiorna il risultato di conseguenza.
     * Iniziamo prendendo il valore dal pulsante utilizzando il suo identificatore.
     * Converti il valore ritornato in un numero.
     */
    public void checkNumber(View view) {
        // Reads the number that generateQuestion put on the pressed button.
        int numberPressed = Integer.parseInt(((Button) findViewById(view.getId())).getText().toString());

        if (numberPressed == expectedSum) {
            correctCount++;
            attemptCount++;
            scoreTextView.setText(correctCount + "/" + attemptCount);
            showResultSmile(1, "Right");
            if (MainActivity.soundOn) {
                releaseSoundPlayer();
                soundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.change);
                soundPlayer.start();
            }
        } else {
            showResultSmile(0, "Wrong");
            attemptCount++;
            if (MainActivity.soundOn) {
                releaseSoundPlayer();
                soundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quack);
                soundPlayer.start();
            }
            scoreTextView.setText(correctCount + "/" + attemptCount);

        }
        // Every answer, right or wrong, moves straight on to a new question, and both branches
        // count one attempt.
        generateQuestion();
    }

    /*
     * Chiude l'attività.
     */
    public void exit(View xview) {
        finish();
    }


    /**
     * Avvia il gioco: mostra la prima operazione e le risposte sui pulsanti e crea un timer di 30 secondi
     * che aggiorna il testo ogni 1000 millisecondi. Allo scadere salva l'eventuale record e mostra il riepilogo.
     */
    public void gioco(View view) {
        startLayout.setVisibility(View.INVISIBLE);
        gameLayout.setVisibility(View.VISIBLE);

        // Re-enables the answers that onFinish disabled at the end of the previous round.
        for (int i = 0; i < 4; i++) {
            answerButtons[i].setEnabled(true);
        }

        generateQuestion();
        startButton.setVisibility(View.INVISIBLE);
        if (MainActivity.soundOn) {
            releaseSoundPlayer();
            soundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.boxing_bell);
            soundPlayer.start();
        }
        // gameTimer is assigned only here. onBackPressed and onDestroy cancel it.
        gameTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long time) {
                // Milliseconds to whole seconds, truncated: 19999 ms shows 19.
                updateTimerText((int) (time / 1000));
            }

            @Override
            public void onFinish() {
                // The order matters: played and attemptCount are read here, and resetGame clears
                // the counters only after every summary message below has been built.
                int played = correctCount;
                // Only 10 and 100 are handled, the two values onRadioButtonClicked sets. Any other
                // maxOperand saves nothing and shows no summary.
                switch (maxOperand) {
                    case 10:
                        // -1 means no stored record. The first finished round on a level is saved
                        // whatever its score, even 0. It shows the plain summary, not the record
                        // dialog.
                        if (easyBest == -1) {
                            easyBest = ViewHelper.saveIntPreference(prefs, "somma_scoreEasy", played, played);
                            recordEasyTextView.setText(getString(R.string.record_easy_somma) + " " + played);
                            String theEntireMessage = getString(R.string.indovinato_somma) + " " + played + " " +
                                    getString(R.string.sommeSu_somma) + " " + attemptCount;
                            showAlertDialog(SommaActivity.this, finishMessage, theEntireMessage, okLabel, playAgainLabel);
                        } else if (easyBest < played) {
                            // The dialog gets easyBest before it is overwritten on the next line,
                            // so it can show the previous record next to the new score.
                            showNewRecordDialog(SommaActivity.this, easyBest, played);
                            easyBest = ViewHelper.saveIntPreference(prefs, "somma_scoreEasy", played, played);
                            ViewHelper.appendToView(new StringBuilder(getString(R.string.record_easy_somma)).
                                            append(" "), easyBest,
                                    recordEasyTextView);
                        } else {
                            String theEntireMessage = getString(R.string.indovinato_somma) + " " + played + " " +
                                    getString(R.string.sommeSu_somma) + " " + attemptCount;
                            showAlertDialog(SommaActivity.this, finishMessage, theEntireMessage, okLabel, playAgainLabel);
                        }
                        break;
                    case 100:
                        if (hardBest == -1) {
                            hardBest = ViewHelper.saveIntPreference(prefs, "somma_scoreHard", played, played);
                            recordHardTextView.setText(getString(R.string.record_hard_somma) + " " + played);
                            String theEntireMessage = getString(R.string.indovinato_somma) + " " + played + " " +
                                    getString(R.string.sommeSu_somma) + " " + attemptCount;
                            showAlertDialog(SommaActivity.this, finishMessage, theEntireMessage, okLabel, playAgainLabel);
                        } else if (hardBest < played) {
                            showNewRecordDialog(SommaActivity.this, hardBest, played);
                            hardBest = ViewHelper.saveIntPreference(prefs, "somma_scoreHard", played, played);
                            ViewHelper.appendToView(new StringBuilder(getString(R.string.record_hard_somma)).
                                            append(" "), hardBest,
                                    recordHardTextView);
                        } else {
                            String theEntireMessage = getString(R.string.indovinato_somma) + " " + played + " " +
                                    getString(R.string.sommeSu_somma) + " " + attemptCount;
                            showAlertDialog(SommaActivity.this, finishMessage, theEntireMessage, okLabel, playAgainLabel);
                        }
                        break;
                }

                resetGame();
                if (MainActivity.soundOn) {
                    releaseSoundPlayer();
                    soundPlayer = MediaPlayer.create(getApplicationContext(), R.raw.endoftime);
                    soundPlayer.start();
                }
                for (int i = 0; i < 4; i++) {
                    answerButtons[i].setEnabled(false);
                }
                difficultyGroup.clearCheck();
            }
        }.start();
    }

    /**
     * Reimposta e pulisci tutti i valori: timer, operazione, punteggio e pulsanti delle risposte.
     */
    public void resetGame() {
        // "30s" is written first and the tint set after, so green replaces the colour left by the
        // last round.
        updateTimerText(30);
        sumTextView.setText("");
        timerTextView.setBackgroundTintList(ContextCompat.getColorStateList(this.getApplicationContext(), android.R.color.holo_green_light));
        correctCount = 0;
        attemptCount = 0;
        scoreTextView.setText(correctCount + "/" + attemptCount);

        for (int i = 0; i < 4; i++) {
            // Integer.parseInt in checkNumber would throw on "-". After onFinish the buttons stay
            // disabled until gioco enables them and generateQuestion refills them.
            answerButtons[i].setText("-");
        }
    }

    /**
     * Genera una domanda assicurando che tutte le risposte siano generate diverse.
     * Genera due numeri casuali, i due operandi da sommare.
     * Imposta l'operazione e mette il risultato corretto su un pulsante a caso.
     * Notare che i bottoni sono contati da 0 a 3 e non da 1 a 4;
     * un pulsante vuoto vale 0 nel controllo dei duplicati.
     */
    public void generateQuestion() {
        // Buttons are cleared first because empty text is how the loops below find free slots.
        // Empty buttons are also skipped when parsing in the duplicate check.
        for (int i = 0; i < 4; i++) {
            answerButtons[i].setText("");
        }
        // Each operand is 0..maxOperand-1. On easy that is 0..9, so the correct sum is 0..18.
        int rand1 = (int) (Math.random() * maxOperand);
        int rand2 = (int) (Math.random() * maxOperand);
        expectedSum = rand1 + rand2;
        sumTextView.setText(rand1 + "+" + rand2);
        int startPosition = (int) (Math.random() * 4);
        answerButtons[startPosition].setText(Integer.toString(expectedSum));
        for (int i = 1; i < 4; i++) {
            int position = (int) (Math.random() * 4);
            // Draws again until it lands on a still-empty button. One always stays free, since the
            // loop fills only the three slots left after the correct answer.
            while (answerButtons[position].getText().length() != 0) {
                position = (int) (Math.random() * 4);
            }
            int timer = 0;
            boolean alreadyExists;
            // Retries until the value differs from every filled button, including the correct sum.
            // This needs maxOperand set to 10 or 100 by onRadioButtonClicked. The range must hold
            // at least three values other than the sum, or this loop does not end.
            do {
                alreadyExists = false;
                // Distractors fall in 1..2*maxOperand. With maxOperand 10, Math.random() stays
                // below 1, so the result is at most 20.999, cast to 20. A distractor is never 0,
                // so the 0 that stands for an empty button never counts as a clash.
                timer = (int) (Math.random() * (maxOperand * 2) + 1.0);
                for (int j = 0 ; j < 4; j++) {
                    int existingValue = 0;
                    if (answerButtons[j].getText().length() > 0){
                        existingValue = Integer.parseInt(answerButtons[j].getText().toString());
                        }
                    if (timer == existingValue) {
                        alreadyExists = true;
                    }
                }
            } while (alreadyExists);
            answerButtons[position].setText(Integer.toString(timer));
        }
    }

    /**
     * Rilascia l'oggetto MediaPlayer quando non serve più.
     */
    public void releaseSoundPlayer() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }


    /**
     * Se è visibile la schermata di partenza chiude l'attività; se il gioco è in corso torna alla
     * schermata di partenza, ferma il timer e reimposta il gioco.
     */
    @Override
    public void onBackPressed() {
        if (startLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            startLayout.setVisibility(View.VISIBLE);
            gameLayout.setVisibility(View.INVISIBLE);
            difficultyGroup.clearCheck();
            // Reached only while startLayout is hidden, and only gioco hides it, so gameTimer is
            // already set.
            gameTimer.cancel();
            resetGame();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_somma);
        timerTextView = findViewById(R.id.timerTextView);
        sumTextView = findViewById(R.id.sommaTextView);
        scoreTextView = findViewById(R.id.scoreTextView);
        startButton = findViewById(R.id.sommaStartButton);
        answerButtons[0] = findViewById(R.id.Button1);
        answerButtons[1] = findViewById(R.id.Button2);
        answerButtons[2] = findViewById(R.id.Button3);
        answerButtons[3] = findViewById(R.id.Button4);
        difficultyGroup = findViewById(R.id.radioGroupSomma);
        easyRadio = findViewById(R.id.sommaEasyRadioButton);
        hardRadio = findViewById(R.id.sommaHardRadioButton);
        recordEasyTextView = findViewById(R.id.recordEasyTextViewSomma);
        recordHardTextView = findViewById(R.id.recordHardTextViewSomma);
        titleTextView = findViewById(R.id.sommaTitoloTextView);
        // I record sono salvati nelle preferenze condivise.
        prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // -1 marks "no record yet" and is shown as 0 below. These keys are written again in
        // gioco's onFinish, so the names must match there.
        easyBest = prefs.getInt("somma_scoreEasy", -1);
        hardBest = prefs.getInt("somma_scoreHard", -1);
        if (easyBest == -1) {
            recordEasyTextView.setText(getString(R.string.record_easy_somma) + " 0");
        } else {
            recordEasyTextView.setText(getString(R.string.record_easy_somma) + " " + easyBest);
        }
        if (hardBest == -1) {
            recordHardTextView.setText(getString(R.string.record_hard_somma) + " 0");
        } else {
            recordHardTextView.setText(getString(R.string.record_hard_somma) + " " + hardBest);
        }
        finishMessage = getString(R.string.finish_somma);
        okLabel = getString(R.string.ok_somma);
        playAgainLabel = getString(R.string.rigioca_somma);
        startLayout = findViewById(R.id.sommaInizioConstraint);
        gameLayout = findViewById(R.id.sommaLayoutGioco);
        smileImage = findViewById(R.id.sommaSmileImageView);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        adView.getLayoutParams().height = AdSize.BANNER.getHeightInPixels(this); // Calcola l'altezza
        try {
            adView.loadAd(MainActivity.adRequest); // Carica l'annuncio
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.no_banner), Toast.LENGTH_SHORT).show();
        }
        // Puts the start state on screen: "30s", "0/0" and "-" on every answer button.
        resetGame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
        releaseSoundPlayer();
        if (fireworksPlayer != null) fireworksPlayer.release();
        try {
            // gameTimer is null if no round was ever started. The empty catch covers that case.
            gameTimer.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public void onRadioButtonClicked(View view) {
        // Verifica se il pulsante è stato premuto
        boolean checked = ((RadioButton) view).isChecked();

        // Controlla quale pulsante radio è stato cliccato
        switch (view.getId()) {
            // 10 gives operands 0..9 and 100 gives 0..99. The same value decides which record
            // onFinish updates.
            case R.id.sommaEasyRadioButton:
                if (checked) {
                    startButton.setVisibility(View.VISIBLE);
                }
                maxOperand = 10;
                break;
            case R.id.sommaHardRadioButton:
                if (checked) {
                    startButton.setVisibility(View.VISIBLE);
                }
                maxOperand = 100;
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
