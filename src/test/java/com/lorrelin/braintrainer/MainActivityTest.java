/*
 * Checks the main menu: its texts and images, and the buttons that start MemoriaActivity,
 * SpeedActivity and ScoresActivity. It also covers the sound toggle, which is stored in the
 * "speaker" preference and mirrored in the static MainActivity.soundOn. The remaining tests cover
 * the about dialog with its consent controls, the exit confirmation and the INTERNET permission
 * request. Several tests first dismiss the dialog present after start so that the dialog opened
 * next is the one inspected. The permission tests set the rationale flag on the shadow package
 * manager before building MainActivity with Robolectric, so the flag is in place when setup runs.
 */
package com.lorrelin.braintrainer;

import static com.lorrelin.braintrainer.TestSupport.click;
import static com.lorrelin.braintrainer.TestSupport.idle;
import static com.lorrelin.braintrainer.TestSupport.latestDialog;
import static com.lorrelin.braintrainer.TestSupport.mainMenu;
import static com.lorrelin.braintrainer.TestSupport.pressBack;
import static com.lorrelin.braintrainer.TestSupport.prefs;
import static com.lorrelin.braintrainer.TestSupport.string;
import static com.lorrelin.braintrainer.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resource id the drawable was created from, read through its Robolectric shadow.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void launcherShowsMainMenu() {
        MainActivity activity = mainMenu().get();

        assertEquals(string(R.string.app_name), text(activity, R.id.titoloTextViewMain));
        assertEquals(string(R.string.choose), text(activity, R.id.scegliTextView));
        assertEquals(string(R.string.memory), activity.memoriaButton.getText().toString());
        assertEquals(string(R.string.speed), activity.calcoliButton.getText().toString());
    }

    @Test
    public void focusLoadsTheMenuImagesThroughTheLoader() {
        MainActivity activity = mainMenu().get();

        // Each menu image and button background is expected to come from its own drawable
        // resource.
        assertEquals(R.drawable.mio_brain, resId(activity.coverImage.getDrawable()));
        assertEquals(R.drawable.sinapsis_about, resId(activity.aboutImage.getDrawable()));
        assertEquals(R.drawable.sinapsis_exit, resId(activity.exitImage.getDrawable()));
        assertEquals(R.drawable.sinapsis_statistics, resId(activity.statImage.getDrawable()));
        assertEquals(R.drawable.mio_brain_memoria_alpha, resId(activity.memoriaButton.getBackground()));
        assertEquals(R.drawable.mio_brain_corre_alpha, resId(activity.calcoliButton.getBackground()));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity activity = mainMenu().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.memoriaButton.performClick();
        assertEquals(MemoriaActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.calcoliButton.performClick();
        assertEquals(SpeedActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.statImage.performClick();
        assertEquals(ScoresActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundStartsFromTheStoredSettingAndEachTapFlipsIt() {
        // A stored speaker value of "off" makes the menu start with sound off.
        prefs().edit().putString("speaker", "off").commit();
        MainActivity activity = mainMenu().get();
        assertFalse(MainActivity.soundOn);

        // Each tap flips soundOn and swaps the icon, and opening the menu again keeps the new
        // value.
        activity.soundImage.performClick();
        assertTrue(MainActivity.soundOn);
        assertEquals(R.drawable.sinapsis_sound, resId(activity.soundImage.getDrawable()));
        // Each choice is kept for the next start.
        mainMenu();
        assertTrue(MainActivity.soundOn);

        // The second tap goes back to off with the sinapsis_sound_off icon, and a new start keeps
        // that too.
        activity.soundImage.performClick();
        assertFalse(MainActivity.soundOn);
        assertEquals(R.drawable.sinapsis_sound_off, resId(activity.soundImage.getDrawable()));
        mainMenu();
        assertFalse(MainActivity.soundOn);
    }

    @Test
    public void aboutShowsThePrivacyTextsAndResetsTheConsent() {
        MainActivity activity = mainMenu().get();
        // The dialog present after start is closed so the about dialog becomes the latest one.
        latestDialog().dismiss();
        // Consent is set to personalised and tagged under-age first, so the reset has something to
        // clear.
        ConsentInformation consent = ConsentInformation.getInstance(activity);
        consent.setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
        consent.setTagForUnderAgeOfConsent(true);

        activity.aboutImage.performClick();
        Dialog about = latestDialog();
        assertEquals("Ver. 1.1", text(about, R.id.version_name));
        assertEquals(string(R.string.info_titolo_about), text(about, R.id.title_dialog));
        assertEquals(string(R.string.info_about), text(about, R.id.text_dialog));
        assertEquals(string(R.string.privacy), text(about, R.id.privacy));
        assertEquals(string(R.string.privacy_link), text(about, R.id.privacy_link));

        // reset_privacy shows an "Ok!" toast and clears the under-age tag.
        click(about, R.id.reset_privacy);
        assertEquals("Ok!", ShadowToast.getTextOfLatestToast());
        assertFalse(consent.isTaggedForUnderAgeOfConsent());
        // With the status back to UNKNOWN, the next start asks for consent again.
        mainMenu();
        assertNotNull(latestDialog().findViewById(R.id.radioGroupAds));

        // btn1 closes the about dialog.
        click(about, R.id.btn1);
        assertFalse(about.isShowing());
    }

    @Test
    public void aboutChangeOpensTheConsentDialogAndBackCloses() {
        MainActivity activity = mainMenu().get();
        latestDialog().dismiss();

        activity.aboutImage.performClick();
        Dialog about = latestDialog();
        // change_privacy opens the dialog holding radioGroupAds, and back on the about dialog then
        // closes the about dialog.
        click(about, R.id.change_privacy);
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        assertNotNull(consent.findViewById(R.id.radioGroupAds));

        pressBack(about);
        assertFalse(about.isShowing());
    }

    @Test
    public void exitAsksFirstAndOnlyExitLeaves() {
        MainActivity activity = mainMenu().get();

        // btn2, labelled main_cancel, only closes the confirmation; the activity keeps running.
        activity.exitImage.performClick();
        Dialog alert = latestDialog();
        assertEquals(string(R.string.main_sure), text(alert, R.id.title_dialog));
        assertEquals(string(R.string.main_cancel), text(alert, R.id.btn2));
        click(alert, R.id.btn2);
        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());

        // btn1, labelled main_exit, closes the confirmation and finishes the activity.
        activity.exitImage.performClick();
        alert = latestDialog();
        assertEquals(string(R.string.main_exit), text(alert, R.id.btn1));
        click(alert, R.id.btn1);
        assertFalse(alert.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedForWithARationaleWhenDue() {
        // With a rationale due, setup shows an AlertDialog titled "Permission needed" and makes no
        // request yet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission needed", shadowOf(rationale).getTitle().toString());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        // The positive button leads to a request with code 1 for INTERNET, seen after idle(0).
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.INTERNET, request.requestedPermissions[0]);

        // A denied result for request code 1 is reported with a "Permission DENIED" toast.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleCancelOnlyClosesIt() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();

        // The negative button closes the rationale and no permission request follows.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(rationale.isShowing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionIsAskedAtOnceWithoutARationale() {
        // Without a rationale the request is made directly during setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.INTERNET, request.requestedPermissions[0]);
    }
}
