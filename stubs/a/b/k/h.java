package a.b.k;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base: the framework Activity.
 */
public class h extends Activity {
}
