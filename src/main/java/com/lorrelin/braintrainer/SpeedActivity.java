/*
 * A menu screen offers four speed exercises, and each button's click handler starts that
 * exercise's activity. onCreate binds the views. onWindowFocusChanged runs once layout has given
 * the views real sizes; there it enlarges the grid and text on wide tablet screens and loads the
 * cover image and the four button backgrounds with Glide. Each background load goes through a
 * custom Target whose size is the button's measured size. The click handlers and onDestroy set
 * each button background's alpha to 254.
 */
package com.lorrelin.braintrainer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class SpeedActivity extends AppCompatActivity {

    /**
     * These are bound in onCreate, and the handlers and onDestroy use them. Their backgrounds are
     * replaced once loadButtonBackground's loads complete.
     */
    public Button calcoliButton, associaImgButton, associaColoriButton, immaginiButton;

    public ImageView copertinaImageView;

    public TextView scegliTextView,titleTextView;

    public GridLayout speedGridLayout;

    /**
     * The single View parameter gives this the onClick handler signature.
     */
    public void associa(View view) {

        Intent intent = new Intent(getApplicationContext(), AssociateActivity.class);
        // Drawable alpha runs from 0 to 255, so 254 leaves the background almost fully opaque.
        associaImgButton.getBackground().setAlpha(254);
        startActivity(intent);
    }

    public void calcolo(View view) {
        Intent intent = new Intent(getApplicationContext(), SommaActivity.class);
        calcoliButton.getBackground().setAlpha(254);
        startActivity(intent);
    }

    public void colori(View view){

        Intent intent = new Intent(getApplicationContext(), AssociateColorsActivity.class);
        associaColoriButton.getBackground().setAlpha(254);
        startActivity(intent);
    }

    public void difference(View view){
        Intent intent = new Intent(getApplicationContext(), DifferenceActivity.class);
        immaginiButton.getBackground().setAlpha(254);
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById, or every lookup below returns null.
        setContentView(R.layout.activity_speed);

        calcoliButton = findViewById(R.id.speedCalcoliButton);
        associaColoriButton = findViewById(R.id.speedAssColoriButton);
        associaImgButton = findViewById(R.id.speedAssImgButton);
        immaginiButton = findViewById(R.id.speedImmaginiButton);
        scegliTextView = findViewById(R.id.scegliTextViewSpeed);
        titleTextView = findViewById(R.id.titoloTextView);
        speedGridLayout = findViewById(R.id.speedGridLayout);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // These fields were assigned in onCreate, which always runs before onDestroy.
        calcoliButton.getBackground().setAlpha(254);
        associaImgButton.getBackground().setAlpha(254);
        associaColoriButton.getBackground().setAlpha(254);
        immaginiButton.getBackground().setAlpha(254);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // This runs on every focus change, whether focus is gained or lost, so the lookup, the
        // resizing and all five image loads repeat each time.
        copertinaImageView = findViewById(R.id.speedCopertinaImageView);

        copertinaImageView.getLayoutParams();
        // Before the first layout pass both values are 0; this method runs after layout, so real
        // sizes are logged.
        int larghezza = copertinaImageView.getWidth();
        int altezza = copertinaImageView.getHeight();
        Log.i("dim:",larghezza+"," + altezza);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Both conditions must hold: a 1200-pixel-wide screen without the tablet flag keeps the
        // default sizes.
        if (metrics.widthPixels > 1000 && MainActivity.isTablet) {
            ViewGroup.LayoutParams bordo = speedGridLayout.getLayoutParams();
            // The height is set in raw pixels, so its physical size depends on screen density.
            bordo.height = 1200;
            speedGridLayout.setLayoutParams(bordo);

            // setTextSize with a plain number uses scaled pixels (sp).
            scegliTextView.setTextSize(32);
            titleTextView.setTextSize(36);
            calcoliButton.setTextSize(26);
            associaColoriButton.setTextSize(26);
            associaImgButton.setTextSize(26);
            immaginiButton.setTextSize(26);
        }

        try {

            // The resource ID is resolved by name at runtime; getIdentifier returns 0 when no
            // drawable has that name.
            int mio_brain_corre = getResources().getIdentifier("mio_brain_corre", "drawable", getPackageName());

            // DATA keeps the source data in the disk cache, and skipping the memory cache means
            // each repeat decodes the image again.
            GlideApp.with(this).load(Integer.valueOf(mio_brain_corre))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
                    .into(copertinaImageView);


            loadButtonBackground(getResources().getIdentifier("associa_alpha", "drawable", getPackageName()), associaImgButton);
            loadButtonBackground(getResources().getIdentifier("somme_alpha", "drawable", getPackageName()), calcoliButton);
            loadButtonBackground(getResources().getIdentifier("associa_colori_alpha", "drawable", getPackageName()), associaColoriButton);
            loadButtonBackground(getResources().getIdentifier("uguale_alpha", "drawable", getPackageName()), immaginiButton);

        } catch (OutOfMemoryError e) {
            // An out-of-memory error thrown while these loads are started is logged, and the loads
            // after it in the block are skipped.
            e.printStackTrace();
        }
    }

    // Carica sfondo dei bottoni
    public void loadButtonBackground(int id, final Button button){
        // The drawable goes into an anonymous Target rather than an ImageView, because the result
        // must become the button's background.
        GlideApp.with(this).load(Integer.valueOf(id))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true)
                .c()
                .into(new Target() {
                    @Override
                    public void removeCallback(SizeReadyCallback sizeCallback) {

                    }

                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    // Glide asks the target for its size before decoding. The button's width and
                    // height are only nonzero after layout, which is why this is called from
                    // onWindowFocusChanged.
                    @Override
                    public void getSize(SizeReadyCallback sizeCallback) {

                        // the button's current size is the target size
                        sizeCallback.onSizeReady(button.getWidth(),
                                button.getHeight());
                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {

                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                    @Override
                    public void onResourceReady(Object o, Transition transition) {
                        // The Target is raw, so the result arrives as Object and is cast to the
                        // Drawable that a resource load yields.
                        Drawable drawableClone = (Drawable) o;
                        button.setBackground(drawableClone);
                    }

                    @Override
                    public void onLoadStarted(Drawable drawable) {

                    }
                });

    }


}
