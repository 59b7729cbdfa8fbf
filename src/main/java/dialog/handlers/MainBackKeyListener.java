/*
 * Closes the dialog it is registered on when the back key is released, and returns false for every
 * other key event.
 */
package dialog.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorrelin.braintrainer.MainActivity;

public class MainBackKeyListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;

    public MainBackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Only a released, not cancelled back key closes the dialog
        if (i != 4 || keyEvent.getAction() != 1 || keyEvent.isCanceled()) {
            return false;
        }
        dialogInterface.dismiss();
        return true;
    }
}
