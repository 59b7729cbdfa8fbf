/*
 * Handler for the negative button of the permission rationale dialog. It only dismisses the
 * dialog, so no permission request is made and no permission state changes.
 */
package app.dialog.handlers;

import android.content.DialogInterface;

import com.lorrelin.braintrainer.MainActivity;

public class PermissionRationaleCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PermissionRationaleCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
