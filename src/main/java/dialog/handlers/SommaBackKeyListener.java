/*
 * Closes the dialog it is registered on when the back key is released, using named KeyEvent
 * constants.
 */
package dialog.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lorrelin.braintrainer.SommaActivity;

public class SommaBackKeyListener implements DialogInterface.OnKeyListener {
    public final SommaActivity activity;

    public SommaBackKeyListener(SommaActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key-down events and cancelled releases skip this branch and reach the dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialog.dismiss();
            return true;
        }
        // Returning false leaves every other key to the dialog.
        return false;
    }
}
