/*
 * Menu screen for the memory games. onCreate inflates the layout and stores the buttons, labels
 * and grid in fields. onWindowFocusChanged then uses those fields to enlarge the grid and text on
 * wide tablet screens, and to load the cover image and each button's background through Glide.
 * onCreate must run before the focus callback, because that callback dereferences the stored
 * views. Four public handlers that take a View each start one game activity with an explicit
 * intent.
 */
package com.lorrelin.braintrainer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import app.loader.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class MemoriaActivity extends AppCompatActivity {

    public int screenWidth;
    public ImageView coverImageView;
    public Button sequenceImagesButton;
    public Button sequencePairsButton;
    public Button sequenceNumbersButton;
    public Button sameColorButton;
    public TextView chooseTextView;
    public TextView titleTextView;
    public GridLayout memoriaGridLayout;

    /**
     * This runs after layout, so each button already has its measured width and height when
     * loadButtonBackground passes them to Glide. It runs on every focus change, so the resizing
     * and all image loads are repeated each time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        coverImageView = findViewById(R.id.memoriaCopertinaImageView);
        coverImageView.getLayoutParams();

        //INIZIO
        //vede limite larghezza
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the pixel width of the default display; the check below combines it with the
        // static MainActivity.isTablet flag.
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        //se larghezza display supera 1000 --> modifica layout params altezze
        if(screenWidth > 1000 && MainActivity.isTablet) {
            int newgridheight = 1200;

            // The params object is changed and then set back, so the grid requests a new layout
            // with the fixed height.
            ViewGroup.LayoutParams gridparams = memoriaGridLayout.getLayoutParams();
            gridparams.height = newgridheight;
            memoriaGridLayout.setLayoutParams(gridparams);

            chooseTextView.setTextSize(32);
            titleTextView.setTextSize(36);
            sequenceImagesButton.setTextSize(26);
            sequencePairsButton.setTextSize(26);
            sequenceNumbersButton.setTextSize(26);
            sameColorButton.setTextSize(26);
        }
        //FINE

        try {
            // Drawables are looked up by name at run time; getIdentifier yields 0 when no drawable
            // has that name.
            int copertina = getResources().getIdentifier("mio_brain_memoria", "drawable",  getPackageName());
            // The cover's source data is kept in Glide's disk cache, but the memory cache is
            // bypassed, so each focus change decodes the image again.
            GlideApp.with(this)
                    .load(copertina)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
                    .into(coverImageView);

            int sequenza = getResources().getIdentifier("sequence_alpha", "drawable",  getPackageName());
            loadButtonBackground(sequenza, sequenceImagesButton);

            int coppie = getResources().getIdentifier("coppieimmagini_alpha", "drawable",  getPackageName());
            loadButtonBackground(coppie, sequencePairsButton);

            int numeri = getResources().getIdentifier("doveera_alpha", "drawable",  getPackageName());
            loadButtonBackground(numeri, sequenceNumbersButton);

            int colori = getResources().getIdentifier("samecolor_alpha", "drawable",  getPackageName());
            loadButtonBackground(colori, sameColorButton);

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError from any load is only printed; the loads after the one that
            // failed are skipped for this pass.
            e.printStackTrace();
        }
    }

    // carica l'immagine come sfondo del bottone, ridimensionata alla sua misura
    public void loadButtonBackground(final int id, final Button button) {
        // Loads the drawable with the given id and installs it as the button's background through
        // a hand-built Target instead of an ImageView.
        GlideApp.with(this)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true)
                .c()
                .into(new Target() {
                    @Override
                    public void removeCallback(SizeReadyCallback sizeReadyCallback) {

                    }

                    @Override
                    public void getSize(SizeReadyCallback sizeReadyCallback) {
                        // Glide is given the button's current size as the target size, so the
                        // image is produced at the button's dimensions.
                        sizeReadyCallback.onSizeReady(button.getWidth(), button.getHeight());
                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public Request getRequest() {
                        // No request is kept, so this target always hands null back to Glide.
                        return null;
                    }

                    @Override
                    public void onDestroy() {

                    }

                    // Failure, start, stop and clear callbacks do nothing, so in those cases the
                    // button keeps its current background.
                    @Override
                    public void onLoadFailed(Drawable drawable) {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadStarted(Drawable drawable) {

                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // The raw Target passes an Object; the cast assumes the load produced a
                        // Drawable.
                        Drawable d = (Drawable) resource;
                        button.setBackground(d);
                    }
                });
    }

    public void coppieImmagini(View view) {
        // The application context builds the intent, and the game activity opens on top of this
        // menu.
        Intent intent = new Intent(getApplicationContext(), CoppieImmaginiActivity.class);
        startActivity(intent);
    }


    public void numeri(View view) {
        Intent intent = new Intent(getApplicationContext(), DoveEraActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find these views.
        setContentView(R.layout.activity_memoria);

        // onWindowFocusChanged dereferences these fields, so they must be assigned here first.
        sequenceImagesButton = findViewById(R.id.sequenceImmaginiButton);
        sequencePairsButton = findViewById(R.id.sequenceCoppieButton);
        sequenceNumbersButton = findViewById(R.id.sequenceNumeriButton);
        sameColorButton = findViewById(R.id.sameColorButton);

        chooseTextView = findViewById(R.id.scegliTextViewMemoria);
        memoriaGridLayout = findViewById(R.id.memoriaGridLayout);
        titleTextView = findViewById(R.id.memoriaTitoloTextView);

    }
    public void sameColor(View v) {
        Intent intent = new Intent(getApplicationContext(), SameColorActivity.class);
        startActivity(intent);
    }

    public void sequence(View v) {
        Intent intent = new Intent(getApplicationContext(), SequenceActivity.class);
        startActivity(intent);
    }
}
