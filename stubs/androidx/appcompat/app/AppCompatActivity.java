package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base: the framework Activity.
 */
public class AppCompatActivity extends Activity {
}
