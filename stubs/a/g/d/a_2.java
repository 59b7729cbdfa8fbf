package a.g.d;

import android.app.Activity;

/**
 * Stand-in for the support library's activity helpers for runtime permissions; hands on to
 * Activity.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Whether a rationale should be shown before the permission is asked for again.
     */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Asks for the permissions; the answer reaches the activity's onRequestPermissionsResult.
     */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
