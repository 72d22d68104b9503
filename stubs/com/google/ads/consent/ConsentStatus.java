/*
 * Stand-in for the consent library com.google.ads.consent (not served by any registry).
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
