/*
 * Closes the dialog it is registered on when the back key is released, and leaves any other key
 * event to the dialog.
 */
package dialog.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorrelin.braintrainer.SameColorActivity;

public class SameColorBackKeyListener implements DialogInterface.OnKeyListener {
    public final SameColorActivity activity;

    public SameColorBackKeyListener(SameColorActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Code 4 is KEYCODE_BACK and action 1 is ACTION_UP; only an uncancelled release is
        // consumed.
        if (i != 4 || keyEvent.getAction() != 1 || keyEvent.isCanceled()) {
            return false;
        }
        dialogInterface.dismiss();
        return true;
    }
}
