/*
 * Static helpers with no shared state, so each call stands alone. Most join strings, resource
 * text, package names or parser positions with StringBuilder or concatenation, returning either
 * the text or a builder for further appends. Others create a configured dialog, store int
 * preferences, unwrap a binder interface from a parcel, or put an entry into a map after null
 * checks.
 */
package app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.jw1;

import com.lorrelin.braintrainer.AssociateActivity;
import com.lorrelin.braintrainer.AssociateColorsActivity;
import com.lorrelin.braintrainer.DoveEraActivity;
import com.lorrelin.braintrainer.ScoresActivity;
import com.lorrelin.braintrainer.SequenceActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class ViewHelper {
    /**
     * Multiplication happens before the truncating integer division, so (7, 3, 2, 1) gives 21 / 2
     * = 10, plus 1 = 11. A zero divisor throws ArithmeticException, and a product beyond the int
     * range wraps before dividing.
     */
    public static int scaleAndOffset(int base, int multiplier, int divisor, int offset) {
        return (base * multiplier / divisor) + offset;
    }

    public static int textLengthOffset(String text, int offset) {
        // String.valueOf turns a null text into "null", so (null, 2) returns 4 + 2 = 6 instead of
        // throwing.
        return String.valueOf(text).length() + offset;
    }

    public static Dialog createDialog(Activity activity, int themeResId, int windowFlag, boolean cancelable, int contentViewResId) {
        Dialog dialog = new Dialog(activity, themeResId);
        // The window feature is requested before setContentView because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(windowFlag);
        dialog.setCancelable(cancelable);
        dialog.setContentView(contentViewResId);
        return dialog;
    }

    /**
     * The exception is returned, not thrown, so the caller must throw it. The message and cause go
     * only to the ads log and are not attached to it.
     */
    public static RemoteException logRemoteError(String message, Throwable t) {
        Log.e("Ads", message, t);
        return new RemoteException();
    }

    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        // The parcel's read position must already sit at the binder. The parcel is recycled right
        // after, so the caller must not touch it again.
        IObjectWrapper intf = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return intf;
    }

    public static Integer saveIntPreference(SharedPreferences prefs, String key, int value, int returnValue) {
        // apply writes asynchronously. The returned value is just returnValue boxed, unrelated to
        // what was stored.
        prefs.edit().putInt(key, value).apply();
        return returnValue;
    }

    public static Integer addInt(Integer base, int addend) {
        // A null base throws NullPointerException when unboxed.
        return base + addend;
    }

    public static String buildString(int capacity, String prefix, int value) {
        // Capacity only sizes the buffer and the builder grows past it. A prefix of "Score: " and
        // a value of 5 give "Score: 5".
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String buildLongString(int capacity, String prefix, int value, String suffix, int extra) {
        // For example, "Level ", 3, " of ", 10 yields "Level 3 of 10".
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
        sb.append(extra);
        return sb.toString();
    }

    public static String buildStringPair(int capacity, String first, String second) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String buildStringTriple(int capacity, String first, String second, String third) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    public static String buildStringQuad(int capacity, String first, String second, String third, String fourth) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }

    public static String appendAssociatePackageName(AssociateActivity activity, StringBuilder builder, String suffix) {
        // The caller's builder is changed in place. The returned text includes anything it already
        // held.
        builder.append(activity.getPackageName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendColorsPackageName(AssociateColorsActivity activity, StringBuilder builder, String suffix) {
        builder.append(activity.getPackageName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        // A null uri or fragment is written as "null"; otherwise its toString is used.
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        // The position text comes from the parser at its current location, so it reflects where
        // the caller has read to.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder addIntegerToList(ArrayList list, Integer value, String text) {
        // The value goes into the caller's list, while the returned builder is new and holds only
        // text.
        list.add(value);
        return new StringBuilder().append(text);
    }

    public static StringBuilder addStringToList(ArrayList list, String value, String text) {
        list.add(value);
        return new StringBuilder().append(text);
    }

    public static void appendDoveEraString(DoveEraActivity activity, int resId, StringBuilder builder, String suffix) {
        // Nothing is returned; the caller reads the result from its own builder.
        builder.append(activity.getString(resId));
        builder.append(suffix);
    }

    public static void appendScoresString(ScoresActivity activity, int resId, StringBuilder builder, String suffix) {
        builder.append(activity.getString(resId));
        builder.append(suffix);
    }

    public static void appendSequenceString(SequenceActivity activity, int resId, StringBuilder builder, String suffix) {
        builder.append(activity.getString(resId));
        builder.append(suffix);
    }

    public static void putIntPreference(Integer value, SharedPreferences.Editor editor, String key) {
        // A null value throws NullPointerException on unboxing before the editor is touched.
        editor.putInt(key, value).apply();
    }

    /**
     * The map is changed only after both null checks return. A repeated key replaces the earlier
     * value.
     */
    public static void registerEntry(String typeName, String typeMsg, jw1 type, String jobMsg, LinkedHashMap map, String key, jw1 value) {
        // Only typeName and type are checked; key and value are stored without any check of their
        // own.
        Preconditions.checkNotNull(typeName, typeMsg);
        Preconditions.checkNotNull(type, jobMsg);
        map.put(key, value);
    }

    public static void appendToView(StringBuilder builder, Integer value, TextView view) {
        // The builder keeps its earlier contents, so repeated calls with the same builder make the
        // view text grow.
        builder.append(value);
        view.setText(builder.toString());
    }

    public static StringBuilder buildStringFour(int capacity, String first, String second, String third, String fourth) {
        // Unlike buildStringQuad, this returns the builder itself so the caller can keep
        // appending.
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }
}
