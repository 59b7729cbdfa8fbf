package com.google.android.gms.internal.ads;

/**
 * Stand-in type of the ads SDK, for ViewHelper.registerEntry.
 */
public class jw1 {
}
