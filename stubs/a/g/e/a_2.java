package a.g.e;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Stand-in for the support library's context helpers; hands on to Context.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Whether this app holds the permission: PackageManager.PERMISSION_GRANTED or _DENIED.
     */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * The colour resource as a ColorStateList.
     */
    public static ColorStateList a(Context context, int colorResId) {
        return context.getColorStateList(colorResId);
    }
}
