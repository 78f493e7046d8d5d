// Stand-in for Google's User Messaging Platform (an ad-consent service that can't be had here).
// It knows the user's place only from ConsentDebugSettings: in the EEA consent is required until
// the form records it (kept in the app's SharedPreferences), elsewhere it is not required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String OBTAINED = "consent_obtained";

    final Context context;
    final SharedPreferences prefs;
    int status = ConsentStatus.UNKNOWN;
    PrivacyOptionsRequirementStatus privacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;

    ConsentInformation(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Location comes only from the debug geography, with no network request, unlike the real
        // SDK, which asks its servers and honours the debug geography only on test devices.
        final boolean eea = params.debugSettings != null &&
                params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eea) {
                status = prefs.getBoolean(OBTAINED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
                privacyOptions = PrivacyOptionsRequirementStatus.REQUIRED;
            } else {
                status = ConsentStatus.NOT_REQUIRED;
                privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
            System.out.println("UMP: consent " + (eea ? "asked in the EEA: " : "asked outside the EEA: ")
                    + (status == ConsentStatus.REQUIRED ? "required" : status == ConsentStatus.OBTAINED ? "obtained" : "not required"));
            // The failure listener is never called here, unlike the real SDK, which calls it when
            // the update fails.
            success.onConsentInfoUpdateSuccess();
        });
    }

    void recordObtained() {
        status = ConsentStatus.OBTAINED;
        prefs.edit().putBoolean(OBTAINED, true).apply();
    }

    public int getConsentStatus() {
        return status;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptions;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }
}
