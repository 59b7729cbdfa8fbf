package com.google.ads.consent;

/**
 * Stand-in for the consent library's update listener: a(status) when the consent information was
 * updated, a(reason) when the update failed.
 */
public interface ConsentInfoUpdateListener {
    void a(ConsentStatus consentStatus);

    void a(String reason);
}
