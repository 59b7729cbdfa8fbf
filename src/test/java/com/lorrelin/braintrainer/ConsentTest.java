/*
 * Tests the main menu's ad consent flow on each start. MainActivity.adRequest is static and shows
 * whether a request was built; a consent dialog is detected by a change in the latest dialog. A
 * later app start is imitated by clearing adRequest and opening the menu again, which shows
 * whether the choice made in the dialog was kept.
 */
package com.lorrelin.braintrainer;

import static com.lorrelin.braintrainer.TestSupport.click;
import static com.lorrelin.braintrainer.TestSupport.latestDialog;
import static com.lorrelin.braintrainer.TestSupport.mainMenu;
import static com.lorrelin.braintrainer.TestSupport.pressBack;
import static com.lorrelin.braintrainer.TestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Ad consent at the start of the main menu, and the consent dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * The static request outlives each activity, so it is cleared to keep one test's request from
     * reaching the next.
     */
    @Before
    public void noRequestYet() {
        MainActivity.adRequest = null;
    }

    /**
     * Starts the main menu again, as a later start of the app, and tells whether it asked for
     * consent.
     */
    private static boolean laterStartAsks() {
        // A different latest dialog after the new start means a consent dialog was shown; the same
        // one means none was.
        Dialog before = latestDialog();
        // Cleared so that a request found after the new start can only have been built by that
        // start.
        MainActivity.adRequest = null;
        mainMenu();
        return latestDialog() != before;
    }

    @Test
    public void firstStartAsksAndTheChoiceIsKeptForLaterStarts() {
        mainMenu();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // No request exists until the user confirms a choice.
        assertNull(MainActivity.adRequest);

        dialog.findViewById(R.id.radioButtonNoChild).performClick();
        dialog.findViewById(R.id.radioButtonPersAds).performClick();
        click(dialog, R.id.btn1);

        assertFalse(dialog.isShowing());
        assertEquals(string(R.string.privacy_personalized), ShadowToast.getTextOfLatestToast());
        // Personalized ads give a request with no network extras.
        assertTrue(MainActivity.adRequest.networkExtras.isEmpty());
        assertFalse(laterStartAsks());
        // adRequest was cleared before the later start, so this request was rebuilt from the kept
        // choice.
        assertTrue(MainActivity.adRequest.networkExtras.isEmpty());
    }

    @Test
    public void neitherChoiceGivesTheNonPersonalizedRequest() {
        mainMenu();
        // Confirming without any selection counts as non-personalized.
        click(latestDialog(), R.id.btn1);

        assertEquals(string(R.string.privacy_nonPersonalized), ShadowToast.getTextOfLatestToast());
        // The non-personalized request carries "npa" set to "1" in the extras for AdMobAdapter.
        assertEquals("1", MainActivity.adRequest.networkExtras.get(AdMobAdapter.class).getString("npa"));
        assertFalse(laterStartAsks());
        assertEquals("1", MainActivity.adRequest.networkExtras.get(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void childChoiceTagsTheUserUnderAgeAndWinsOverPersonalized() {
        MainActivity activity = mainMenu().get();
        Dialog dialog = latestDialog();
        View adsChoice = dialog.findViewById(R.id.radioGroupAds);

        dialog.findViewById(R.id.radioButtonChild).performClick();
        // Choosing child hides the ads choice, and choosing not child shows it again.
        assertEquals(View.INVISIBLE, adsChoice.getVisibility());
        dialog.findViewById(R.id.radioButtonNoChild).performClick();
        assertEquals(View.VISIBLE, adsChoice.getVisibility());
        dialog.findViewById(R.id.radioButtonPersAds).performClick();
        // Child is chosen after personalized, and it wins.
        dialog.findViewById(R.id.radioButtonChild).performClick();
        click(dialog, R.id.btn1);

        assertEquals(string(R.string.privacy_child), ShadowToast.getTextOfLatestToast());
        assertTrue(ConsentInformation.getInstance(activity).isTaggedForUnderAgeOfConsent());
        assertEquals(1, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment);
        assertNotNull(MainActivity.adRequest);
        // The child-directed tag is reset to -1 so that the check below shows the later start sets
        // it to 1 again from the kept choice.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(-1).build());
        assertFalse(laterStartAsks());
        assertEquals(1, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment);
    }

    @Test
    public void backKeyClosesTheDialogWithoutARequest() {
        mainMenu();
        Dialog dialog = latestDialog();

        // Back closes the dialog without storing a choice, so the next start asks again.
        pressBack(dialog);

        assertFalse(dialog.isShowing());
        assertNull(MainActivity.adRequest);
        assertTrue(laterStartAsks());
    }

    @Test
    public void learnHowOpensItsDialogWhichButtonAndBackClose() {
        mainMenu();
        Dialog consent = latestDialog();

        // The learn-how dialog has the link view and a back-labelled btn2 that closes it.
        click(consent, R.id.learn_dialog);
        Dialog learnHow = latestDialog();
        assertNotNull(learnHow.findViewById(R.id.googlelink_dialog));
        assertEquals(string(R.string.back), ((android.widget.Button) learnHow.findViewById(R.id.btn2)).getText());
        click(learnHow, R.id.btn2);
        assertFalse(learnHow.isShowing());

        click(consent, R.id.learn_dialog);
        learnHow = latestDialog();
        // The back key also closes the learn-how dialog and leaves the consent dialog showing.
        pressBack(learnHow);
        assertFalse(learnHow.isShowing());
        assertTrue(consent.isShowing());
    }

    @Test
    public void failedUpdateShowsNoInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start shows the no-internet toast, opens no dialog and builds
        // no request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog before = latestDialog();

        mainMenu();

        assertEquals(string(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertSame(before, latestDialog());
        assertNull(MainActivity.adRequest);
    }
}
