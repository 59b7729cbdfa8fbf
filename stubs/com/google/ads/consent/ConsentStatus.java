package com.google.ads.consent;

/**
 * Stand-in for the consent library's consent states.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
