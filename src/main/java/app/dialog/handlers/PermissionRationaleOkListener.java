/*
 * Handler for the positive button of the permission rationale dialog. It asks the system again for
 * the INTERNET permission through the stored main activity, which then receives the answer in its
 * permission result callback.
 */
package app.dialog.handlers;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.lorrelin.braintrainer.MainActivity;

public class PermissionRationaleOkListener implements DialogInterface.OnClickListener {
    /**
     * The activity that both makes the request and receives the result, so it must still be alive
     * when the button is pressed.
     */
    public final MainActivity activity;

    public PermissionRationaleOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // Asks for INTERNET again with request code 1, as onCreate does.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.INTERNET}, 1);
    }
}
