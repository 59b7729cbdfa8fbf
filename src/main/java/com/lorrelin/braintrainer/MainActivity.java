/*
 * Runs the main menu of a brain-training app and decides which kind of ad request the app will
 * use. onCreate starts a consent lookup. Its listener picks a child-directed, personalized or
 * non-personalized setup and stores the resulting request in the static adRequest. When the status
 * is unknown inside or possibly inside the EEA, it opens a dialog so the user makes that choice.
 * onCreate also reads the stored sound setting, detects tablets by screen diagonal and caps the
 * font scale. Each window focus change shrinks the title to fit, enlarges the layout on large
 * tablets and loads the images through Glide; click handlers open dialogs or launch the other
 * screens.
 */
package com.lorrelin.braintrainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import app.helpers.ViewHelper;

import app.loader.GlideApp;
import app.loader.GlideRequest;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import dialog.handlers.MainBackKeyListener;
import dialog.handlers.MainClickListener;
import dialog.handlers.ConsentResetClickListener;
import dialog.handlers.MainDismissClickListener;
import app.dialog.handlers.PermissionRationaleCancelListener;
import app.dialog.handlers.PermissionRationaleOkListener;
import app.dialog.handlers.ExitConfirmClickListener;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so other screens can read it. onCreate only ever sets it to true and nothing here
     * sets it back to false, so a true value lasts for the rest of the process.
     */
    public static boolean isTablet;
    /**
     * Pixel width recorded on every window focus change. It stays 0 until the first one, and
     * showConsentDialog reads it to choose a compact layout.
     */
    public static int screenWidth;
    public ConsentInformation consentInformation;
    public String exitLabel, cancelLabel;
    public ImageView soundImage, aboutImage, statImage, exitImage, coverImage;
    public Button memoriaButton, calcoliButton;
    public TextView chooseText, titleText;
    public GridLayout gridLayout;
    public SharedPreferences preferences;
    /**
     * Static mirror of the "speaker" preference, loaded in onCreate and flipped by suono.
     */
    public static Boolean soundOn = false;
    /**
     * Holds the request built by whichever of the three request methods ran last. It is null until
     * the consent listener or the consent dialog calls one of them, so readers must allow for
     * null.
     */
    public static AdRequest adRequest;
    public String speakerSetting;

    /**
     * Marks every later request as child-directed by rewriting the global MobileAds configuration,
     * then builds a plain request on top of it.
     */
    public static void requestChildAds(MainActivity context){
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setTagForChildDirectedTreatment(1);
        MobileAds.setRequestConfiguration(builder.build());
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * Rebuilds the current global configuration without changing it, so a child-directed tag set
     * earlier by requestChildAds stays in force.
     */
    public static void requestPersonalizedAds(MainActivity context){
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().build());
        adRequest = new AdRequest.Builder().build();
    }

    /**
     * Leaves the global configuration alone and asks the AdMob adapter for non-personalized ads
     * through the "npa" extra set to "1".
     */
    public static void requestNonPersonalizedAds(MainActivity context){
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adRequest = builder.build();
    }


    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If the permission is missing, the app either explains it with a dialog or asks for it
        // directly. The direct request uses code 1, which is the only code
        // onRequestPermissionsResult checks.
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.INTERNET)){
                new AlertDialog.Builder(this)
                        .setTitle("Permission needed")
                        .setMessage("This permission is needed because to keep the app FREE we need to show banners")
                        .setPositiveButton("ok", new PermissionRationaleOkListener(this))
                        .setNegativeButton("cancel", new PermissionRationaleCancelListener(this))
                        .create()
                        .show();

            }else{
                // ask for the permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.INTERNET}, 1);
            }
        }

        // The field and each getInstance call below go to the same consent state for the
        // application context.
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation.getInstance(getApplicationContext()).getAdProviders();
                // An under-age tag overrides any consent status: only child-directed ads are
                // requested and the status switch is skipped.
                if (consentInformation.isTaggedForUnderAgeOfConsent()) {
                    ConsentInformation.getInstance(getApplicationContext()).setTagForUnderAgeOfConsent(true);
                    requestChildAds(MainActivity.this);
                } else {
                    // Maps the status to a code: PERSONALIZED gives 1, NON_PERSONALIZED gives 2,
                    // and UNKNOWN or any other value stays 0.
                    int statusCode = 0;

                    if(consentStatus == ConsentStatus.PERSONALIZED){
                        statusCode = 1;
                    }else{
                        if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                            statusCode = 2;
                        }else if(consentStatus == ConsentStatus.UNKNOWN){
                            statusCode = 0;
                        }
                    }
                    // Case 1 stores the status and breaks to the personalized request at the end.
                    // Case 2 stores its status and returns right after the non-personalized
                    // request, so the personalized one is not also applied. The default case shows
                    // the dialog and returns when the location is in or possibly in the EEA;
                    // otherwise it falls through to personalized ads.
                    switch(statusCode){
                        case 1:
                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
                            break;
                        case 2:
                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED,"programmatic");
                            requestNonPersonalizedAds(MainActivity.this);
                            return;
                        default:
                            boolean inEeaOrUnknown = ConsentInformation.getInstance(getApplicationContext()).loadConsentData().isRequestLocationInEeaOrUnknown;
                            if(inEeaOrUnknown){
                                showConsentDialog(MainActivity.this);
                                return;
                            }
                            break;
                    }
                    requestPersonalizedAds(MainActivity.this);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed lookup only shows a toast, so adRequest keeps its earlier value, which
                // is null on a fresh start.
                Toast.makeText(MainActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        };

        // Builds a log line: a fixed note on a test device, or otherwise the hashed device ID
        // inside an instruction for registering it as a test device.
        String myDeviceID = null;
        if (consentInformation.isTestDevice()) {
            myDeviceID =  "This request is sent from a test device.";
        } else {
            String deviceId = consentInformation.getHashedDeviceId();
            myDeviceID = ViewHelper.buildStringTriple(ViewHelper.textLengthOffset(deviceId, 93),
                    "Use ConsentInformation.getInstance(context).addTestDevice(\"", deviceId,
                    "\") to get test ads on this device.");
        }
        Log.i("ConsentInformation", myDeviceID);
        // The task fetches the publisher's vendor configuration for the listed IDs and reports the
        // result to the listener above.
        ConsentInformation.ConsentInfoUpdateTask task = new ConsentInformation.ConsentInfoUpdateTask("https://adservice.google.com/getconfig/pubvendors",
                consentInformation, Arrays.asList(publisherIds), consentInfoUpdateListener);
        task.execute();

        // These lookups must follow setContentView. Every handler below and onWindowFocusChanged
        // rely on these fields being filled.
        soundImage         =  findViewById(R.id.mainSoundImageView);
        aboutImage         =  findViewById(R.id.mainAboutImageView);
        statImage          =  findViewById(R.id.mainStatImageView);
        exitImage          =  findViewById(R.id.mainExitImageView);
        memoriaButton      =  findViewById(R.id.mainMemoriaButton);
        calcoliButton      =  findViewById(R.id.mainCalcoliButton);
        gridLayout         =  findViewById(R.id.mainGridLayout);
        chooseText         =  findViewById(R.id.scegliTextView);
        titleText          =  findViewById(R.id.titoloTextViewMain);

        // The preferences file is named after the package. "speaker" defaults to "on", so sound is
        // on at first run.
        preferences = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        speakerSetting = preferences.getString("speaker", "on");

        // Any stored value other than "on" counts as off.
        if(speakerSetting.equals("on")) {
            soundOn = true;
            soundImage.setImageResource(R.drawable.sinapsis_sound);
        }else {
            soundOn = false;
            soundImage.setImageResource(R.drawable.sinapsis_sound_off);
        }

        exitLabel   = getString(R.string.main_exit);
        cancelLabel = getString(R.string.main_cancel);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, getString(R.string.app_ID_final));

        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        double x, y;
        // Screen diagonal in inches from pixels and dpi. For example, 1200x1920 at 320 dpi gives
        // 3.75² + 6² = 50.06, whose root is 7.08, so the device is a tablet. 1080x1920 at 480 dpi
        // gives 4.59 and is not.
        x = Math.pow((double) metrics.widthPixels / metrics.densityDpi, 2);
        y = Math.pow((double) metrics.heightPixels / metrics.densityDpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 7.0) {
            isTablet = true;
        }

        Configuration configuration = getResources().getConfiguration();
        // A font scale above 1.1 is forced back to 1.0, and scaledDensity is set equal to density
        // so sp matches dp. A scale of 1.3 becomes 1.0, while exactly 1.1 is left alone.
        if (configuration.fontScale > 1.1) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics0 = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            Display d = wm.getDefaultDisplay();
            d.getMetrics(metrics0);
            metrics0.scaledDensity = configuration.fontScale * metrics0.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics0);
        }

    }

    /**
     * Runs on every focus change, gained or lost, so the sizing and image loads below repeat each
     * time. It runs after layout, so view sizes are known here.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        // The cover view is looked up only here, so coverImage stays null until the first focus
        // change.
        coverImage = findViewById(R.id.mainCopertinaImageView);

        ViewGroup.LayoutParams gridParams;
        gridParams = gridLayout.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // The loop below works on a list of text views that holds one entry, the title.
        final int mSize = 1;

        int[] mviews = {
                titleText.getId()
        };

        Rect bounds = new Rect();
        Integer mintextsize[] = new Integer[mSize];

        for (int i = 0; i < mSize; i ++) {
            TextView textView = findViewById(mviews[i]);

            // Get the TextSize
            String text = textView.getText().toString();
            // getTextSize returns pixels, and dividing by scaledDensity gives sp. For example, 72
            // px / 3.0 = 24 sp; the cast to int drops any fraction.
            float textSize = textView.getTextSize();
            float scaleFactor = textView.getResources().getDisplayMetrics().scaledDensity;
            float textSizeInPixel = textSize / scaleFactor;

            mintextsize[i] = (int) textSizeInPixel;

            Paint textPaint = new Paint();
            // The paint measures at the sp number, so the measured width is multiplied back by
            // scaleFactor before it is compared with screen pixels.
            textPaint.setTextSize(mintextsize[i]);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);

            // shrink the text until it fits in 90% of the screen width
            while (true) {
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                // The limit is 90% of the width in integer math. On a 1080 px screen that is 1080
                // - 108 = 972 px.
                if (bounds.width() * scaleFactor > screenWidth - (screenWidth * 10) / 100) {
                    // Each pass lowers the measured size by 2 and sets the view to it. Because the
                    // next focus change starts from the view's current size, the title can only
                    // shrink, never grow back.
                    mintextsize[i] = ViewHelper.addInt(mintextsize[i], -2);
                    textView.setTextSize(mintextsize[i]);
                    textPaint.setTextSize(mintextsize[i]);
                } else {
                    break;
                }
            }
        }


        // Needs both more than 1199 px of width and the tablet flag. A 1200 px tablet qualifies;
        // 1199 px does not. The heights are raw pixels, the text sizes are sp, and the title size
        // of 36 replaces whatever the shrink loop chose.
        if (screenWidth > 1199 && isTablet) {
            Log.i("tablet?", "si è un tablet");
            ViewGroup.LayoutParams memoriaParams;
            ViewGroup.LayoutParams calcoliParams;

            memoriaParams    = memoriaButton.getLayoutParams();
            calcoliParams   = calcoliButton.getLayoutParams();


            gridParams.height = 600;
            gridLayout.setLayoutParams(gridParams);

            memoriaParams.height = 500;
            calcoliParams.height = 500;

            memoriaButton.setLayoutParams(memoriaParams);
            calcoliButton.setLayoutParams(calcoliParams);

            chooseText.setTextSize(32);
            memoriaButton.setTextSize(26);
            calcoliButton.setTextSize(26);
            titleText.setTextSize(36);
        }

        // Drawables are found by name. getIdentifier returns 0 for a name it cannot find.
        try {
            int coverId = getResources().getIdentifier("mio_brain", "drawable", getPackageName());
            int memoriaId = getResources().getIdentifier("mio_brain_memoria_alpha", "drawable", getPackageName());
            int calcoliId = getResources().getIdentifier("mio_brain_corre_alpha", "drawable", getPackageName());
            int aboutId = getResources().getIdentifier("sinapsis_about", "drawable", getPackageName());
            int exitId = getResources().getIdentifier("sinapsis_exit", "drawable", getPackageName());
            int statId = getResources().getIdentifier("sinapsis_statistics", "drawable", getPackageName());

            loadImage(coverId, coverImage);
            setButtonImage(memoriaId, memoriaButton);
            setButtonImage(calcoliId, calcoliButton);
            loadImage(aboutId, aboutImage);
            loadImage(exitId, exitImage);
            loadImage(statId, statImage);

        } catch (OutOfMemoryError e) {
            // Running out of memory only prints the trace. Images already loaded stay, and the
            // rest are skipped for this pass.
            e.printStackTrace();
        }

    }

    /**
     * Sets a button's background from a drawable through a hand-written Glide target. The target
     * reports the button's current size and sets the background once the resource is ready. Its
     * lifecycle and request callbacks do nothing, and getRequest returns null.
     */
    public void setButtonImage(int image, final Button button){

        GlideRequest<Drawable> requestBuilder = GlideApp
                .with(this)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        requestBuilder.c().skipMemoryCache(true)
                .into(new Target() {
            @Override
            public void removeCallback(SizeReadyCallback sizeReadyCallback) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void setRequest(Request request) {

            }

            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Reports the button's laid-out size to Glide. It is non-zero here because this
                // runs from onWindowFocusChanged, after layout.
                cb.onSizeReady(button.getWidth(), button.getHeight());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {

            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Drawable d = (Drawable) resource;
                button.setBackground(d);
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }
        });

        // 120 out of 255 makes the background about 47% opaque. It acts on whatever background the
        // button has when this line runs.
        button.getBackground().setAlpha(120);
    }

    /**
     * Loads a drawable into an ImageView, keeping the source data in the disk cache and skipping
     * the memory cache.
     */
    public void loadImage(int image, ImageView imageView){

        GlideRequest<Drawable> requestBuilder = GlideApp
                .with(this)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        requestBuilder.skipMemoryCache(true).c().into(imageView);
    }

    /**
     * Shows the about and privacy dialog full screen and not cancelable by touch;
     * MainBackKeyListener handles the back key. The dialog has two privacy actions, each with its
     * own listener, and the OK button dismisses it.
     */
    public void About(View view) {

        final Dialog alert = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.info_privacy_dialog);
        alert.setOnKeyListener(new MainBackKeyListener(this));

        ImageView iv = alert.findViewById(R.id.a);
        iv.setImageResource(R.drawable.mio_brain);

        LinearLayout ll = alert.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);

        TextView text        = alert.findViewById(R.id.text_dialog);
        TextView versionName = alert.findViewById(R.id.version_name);

        versionName.setText("Ver. 1.1");
        text.setText(R.string.info_about);
        ((TextView) alert.findViewById(R.id.title_dialog)).setText(R.string.info_titolo_about);

        ((TextView) alert.findViewById(R.id.privacy)).setText(R.string.privacy);
        TextView privacy = alert.findViewById(R.id.privacy_link);
        privacy.setText(R.string.privacy_link);
        ((TextView) alert.findViewById(R.id.change_privacy)).setOnClickListener(new MainClickListener(this));
        ((TextView) alert.findViewById(R.id.reset_privacy)).setOnClickListener(new ConsentResetClickListener(this));

        // Without LinkMovementMethod the link text would show but would not respond to taps.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());

        Button btn_OK = alert.findViewById(R.id.btn1);
        btn_OK.setText(R.string.ok);
        btn_OK.setOnClickListener(new MainDismissClickListener(this, alert));

        alert.show();
        ConsentInformation.getInstance(this);

    }

    /**
     * Asks for confirmation before leaving. It uses the labels cached in onCreate, with
     * ExitConfirmClickListener on the first button and a plain dismiss on the second.
     */
    public void exit(View view) {

        String myTitle1          = getString(R.string.main_sure);
        String myExitButton      = exitLabel;
        String myCancelButton    = cancelLabel;

        final Dialog alert = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.alert_dialog_custom);

        LinearLayout ll = alert.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);

        ((TextView) alert.findViewById(R.id.text_dialog)).setText("");
        ((TextView) alert.findViewById(R.id.title_dialog)).setText(myTitle1);
        Button btn_OK = alert.findViewById(R.id.btn1);
        btn_OK.setText(myExitButton);
        btn_OK.setOnClickListener(new ExitConfirmClickListener(this, alert));

        Button btn_2 = alert.findViewById(R.id.btn2);
        btn_2.setText(myCancelButton);
        btn_2.setOnClickListener(new MainDismissClickListener(this, alert));

        alert.show();

    }

    public void calcolo(View view) {
        // Uses the application context and default flags, so each tap starts a new SpeedActivity.
        Intent calcolo = new Intent(getApplicationContext(), SpeedActivity.class);
        startActivity(calcolo);
    }

    public void memoria(View view) {
        // Same pattern as calcolo, for MemoriaActivity.
        Intent memoria = new Intent(getApplicationContext(), MemoriaActivity.class);
        startActivity(memoria);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, the request made in onCreate, is handled. A cancelled request arrives with
        // an empty array and is treated as a denial.
        if (requestCode == 1) {
            // When request is cancelled, the results array are empty
            if ((grantResults.length <= 0) ||
                (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(MainActivity.this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void scores(View view) {
        // Same pattern as calcolo, for ScoresActivity.
        Intent score = new Intent(getApplicationContext(), ScoresActivity.class);
        startActivity(score);
    }

    /**
     * This toggles the static sound flag, stores it under "speaker" for the next start and swaps
     * the icon between the on and off drawables.
     */
    public void suono(View view) {

        if(!soundOn){
            soundOn = true;
            preferences.edit().putString("speaker", "on").apply();
            // Here the icon is found by name and loaded through Glide, while onCreate sets it
            // directly by resource ID. apply() writes the preference in the background.
            loadImage(getResources().getIdentifier("sinapsis_sound", "drawable", getPackageName()), soundImage);
        }else{
            soundOn = false;
            preferences.edit().putString("speaker", "off").apply();
            loadImage(getResources().getIdentifier("sinapsis_sound_off", "drawable", getPackageName()), soundImage);
        }


    }

    /**
     * Lets the user choose a child-directed, personalized or non-personalized ad setup, and builds
     * adRequest from that choice. Closing the dialog with back makes no choice, so adRequest stays
     * as it was.
     */
    public void showConsentDialog(final Activity activity){
        final Dialog d = ViewHelper.createDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, Window.FEATURE_NO_TITLE, false, R.layout.gdpr_dialog);

        final RadioButton rb1 = d.findViewById(R.id.radioButtonChild);
        final RadioButton rb2 = d.findViewById(R.id.radioButtonNoChild);
        final RadioButton rb3 = d.findViewById(R.id.radioButtonPersAds);
        final RadioGroup rg   = d.findViewById(R.id.radioGroupAds);
        final LinearLayout btn = d.findViewById(R.id.llButton);

        d.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back key release that was not cancelled dismisses the dialog. Every other
                // key event returns false so normal handling continues.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if( event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() ) {
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        LinearLayout ll = d.findViewById(R.id.llAlert);
        ll.setBackgroundResource(R.drawable.dialog_alert_bg);

        // Tapping this text opens a second full-screen dialog with clickable links. Its back
        // button closes only that dialog and leaves the consent dialog open.
        TextView googleLink = d.findViewById(R.id.learn_dialog);

        googleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog alert = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.setCancelable(false);
                alert.setContentView(R.layout.learn_how_dialog);
                alert.setOnKeyListener(new MainBackKeyListener(MainActivity.this));

                LinearLayout ll = alert.findViewById(R.id.llAlert);
                ll.setBackgroundResource(R.drawable.dialog_alert_bg);

                final TextView gooleTV  = alert.findViewById(R.id.googlelink_dialog);
                gooleTV.setMovementMethod(LinkMovementMethod.getInstance());

                final TextView privacyTV  = alert.findViewById(R.id.privacylink_dialog);
                privacyTV.setMovementMethod(LinkMovementMethod.getInstance());

                Button btn_OK = alert.findViewById(R.id.btn2);
                btn_OK.setText(R.string.back);
                btn_OK.setOnClickListener(new MainDismissClickListener(MainActivity.this, alert));
                alert.show();
            }
        });


        // Choosing the child option hides the group of personalized and non-personalized choices;
        // choosing the other option shows it again.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rg.setVisibility(View.INVISIBLE);
            }
        });

        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rg.setVisibility(View.VISIBLE);
            }
        });

        Button OKbtn = d.findViewById(R.id.btn1);
        OKbtn.setText(R.string.ok);
        // The child option wins over the rest. Otherwise the personalized radio decides, and
        // anything else falls back to non-personalized, including when no radio button is checked.
        // Each branch stores the choice, shows a toast and builds adRequest before the dialog
        // closes.
        OKbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(rb1.isChecked()){
                    ConsentInformation.getInstance(getApplicationContext()).setTagForUnderAgeOfConsent(true);

                    Toast.makeText(MainActivity.this, getString(R.string.privacy_child), Toast.LENGTH_SHORT).show();
                    requestChildAds(MainActivity.this);
                }else if(rb3.isChecked()){
                    ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");

                    Toast.makeText(MainActivity.this, getString(R.string.privacy_personalized), Toast.LENGTH_SHORT).show();
                    requestPersonalizedAds(MainActivity.this);
                }else{
                    ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");

                    Toast.makeText(MainActivity.this, getString(R.string.privacy_nonPersonalized), Toast.LENGTH_SHORT).show();
                    requestNonPersonalizedAds(MainActivity.this);
                }
                d.dismiss();
            }
        });

        // Uses a compact layout below 700 px. This also covers 0, when the dialog opens before the
        // first focus change. The same params object, full width with a 2 px bottom margin, is
        // given to both the button row and the link.
        if(screenWidth < 700){
            googleLink.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,2);
            btn.setLayoutParams(params);

            googleLink.setLayoutParams(params);
        }

        d.show();
    }
}
