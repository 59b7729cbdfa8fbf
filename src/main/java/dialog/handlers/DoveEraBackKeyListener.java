/*
 * Closes the dialog it is registered on when the back key is released, and returns false for any
 * other key event.
 */
package dialog.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorrelin.braintrainer.DoveEraActivity;

public class DoveEraBackKeyListener implements DialogInterface.OnKeyListener {
    public final DoveEraActivity activity;

    public DoveEraBackKeyListener(DoveEraActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Code 4 is KEYCODE_BACK and action 1 is ACTION_UP; a cancelled release is not consumed.
        if (i != 4 || keyEvent.getAction() != 1 || keyEvent.isCanceled()) {
            return false;
        }
        dialogInterface.dismiss();
        return true;
    }
}
