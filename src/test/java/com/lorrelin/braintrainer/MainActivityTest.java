package com.lorrelin.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsMainMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        System.out.println("perm " + activity.checkSelfPermission(android.Manifest.permission.INTERNET));
        System.out.println("dialog " + ShadowDialog.getLatestDialog());
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("lastperm " + shadowOf(activity).getLastRequestedPermission());
        controller.windowFocusChanged(true);
        System.out.println("w " + MainActivity.screenWidth + " bg " + activity.memoriaButton.getBackground() + " img " + activity.coverImage.getDrawable());
        assertEquals("BrainTrainer", ((TextView) activity.findViewById(R.id.titoloTextViewMain)).getText().toString());
    }
}
