package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the consent library's ConsentInformation. The user's choices are kept for real in
 * the app's SharedPreferences; the consent server is not rebuilt and never called (see
 * ConsentInfoUpdateTask).
 */
public class ConsentInformation {
    private static final String STATUS = "consent_status";
    private static final String UNDER_AGE = "consent_tag_under_age";
    private static final String LOCATION_IN_EEA_OR_UNKNOWN = "consent_location_in_eea_or_unknown";

    private final Context context;
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new object, where the library keeps a single instance; the stored state is
     * still shared through the app's SharedPreferences.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * The ad providers of the publisher; without the server none are known.
     */
    public List<Object> getAdProviders() {
        return Collections.emptyList();
    }

    public void setConsentStatus(ConsentStatus status, String source) {
        prefs.edit().putString(STATUS, status.name()).apply();
    }

    /**
     * Tags the user as under the age of consent, or clears the tag.
     */
    public void setTagForUnderAgeOfConsent(boolean underAge) {
        prefs.edit().putBoolean(UNDER_AGE, underAge).apply();
    }

    /**
     * The SHA-256 of the device's ANDROID_ID, as upper-case hex.
     */
    public String getHashedDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes());
            return String.format(Locale.ROOT, "%064X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isTaggedForUnderAgeOfConsent() {
        return prefs.getBoolean(UNDER_AGE, false);
    }

    /**
     * No device is registered as a test device here.
     */
    public boolean isTestDevice() {
        return false;
    }

    public ConsentData loadConsentData() {
        return new ConsentData(prefs.getBoolean(LOCATION_IN_EEA_OR_UNKNOWN, false));
    }

    /**
     * Forgets the stored consent: the status is UNKNOWN again and the under-age tag is cleared.
     */
    public void reset() {
        prefs.edit().remove(STATUS).remove(UNDER_AGE).remove(LOCATION_IN_EEA_OR_UNKNOWN).apply();
    }

    private ConsentStatus status() {
        return ConsentStatus.valueOf(prefs.getString(STATUS, ConsentStatus.UNKNOWN.name()));
    }

    /**
     * Stands in for the request to the consent server, which is never sent. On the main thread it
     * answers the listener with the stored status and the request location unknown, or reports a
     * failure when the device has no network connection.
     */
    public static class ConsentInfoUpdateTask {
        private final ConsentInformation consentInformation;
        private final ConsentInfoUpdateListener listener;

        /**
         * The url and publisher ids are ignored, since no server is asked.
         */
        public ConsentInfoUpdateTask(String url, ConsentInformation consentInformation, List<String> publisherIds,
                                     ConsentInfoUpdateListener listener) {
            this.consentInformation = consentInformation;
            this.listener = listener;
        }

        public void execute() {
            new Handler(Looper.getMainLooper()).post(this::answer);
        }

        private void answer() {
            ConnectivityManager connectivity =
                    (ConnectivityManager) consentInformation.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onFailedToUpdateConsentInfo("no network connection");
                return;
            }
            // Every answer with a network records the location as in the EEA or unknown, where the
            // library takes this from the server's reply.
            consentInformation.prefs.edit().putBoolean(LOCATION_IN_EEA_OR_UNKNOWN, true).apply();
            listener.onConsentInfoUpdated(consentInformation.status());
        }
    }
}
