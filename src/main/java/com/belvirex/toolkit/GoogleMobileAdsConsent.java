/*
 * Wraps the UMP consent SDK for an ads controller that it holds only by weak reference.
 * gatherConsent requests a consent info update and records the resulting status. It then moves to
 * the UI thread to load and show the consent form if one is needed, and reports back through
 * OnConsentGatheringCompleteListener. The ConsentInformation is fetched once in the constructor
 * and may be null, in which case the query methods answer with fixed defaults. After destroy()
 * clears the controller reference, getBindActivity returns null and isDestroyed reports true.
 */
package com.belvirex.toolkit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.cpp.AppActivity;

public class GoogleMobileAdsConsent {
    /**
     * Held weakly so this object does not keep the controller alive; every activity lookup and the
     * destroyed check go through it.
     */
    private final WeakReference<AdsController> mController;
    /**
     * Null when getConsentInformation threw in the constructor; each reader checks for null and
     * substitutes a default.
     */
    private final ConsentInformation            mConsentInformation;
    /**
     * Snapshot of getConsentStatus taken in the update-success callback; it stays UNKNOWN until
     * the first successful update.
     */
    private final AtomicInteger mLastConsentStatus = new AtomicInteger( ConsentInformation.ConsentStatus.UNKNOWN );

    /**
     * Returns null once the controller has been collected or cleared by destroy().
     */
    public AppActivity getBindActivity() {
        final AdsController controller = mController.get();
        return controller != null ? controller.getBindActivity() : null;
    }

    /**
     * consentGatheringComplete receives a FormError on failure, or null when the form flow ended
     * without error and ads may be requested; consentGatheringFailure means the process could not
     * start or threw.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete( FormError e );

        void consentGatheringFailure();
    }

    /**
     * Any exception from the SDK is swallowed and leaves mConsentInformation null, so construction
     * itself does not fail.
     */
    public GoogleMobileAdsConsent(@NonNull AdsController controller, @NonNull AppActivity act) {
        mController = new WeakReference<>( controller );
        ConsentInformation mc = null;
        try {
            mc = UserMessagingPlatform.getConsentInformation( act );
        }
        catch ( Exception ignored ) {

        }
        mConsentInformation = mc;
    }

    /**
     * When no activity is bound the whole body is skipped and the listener gets no call; an
     * exception thrown before the async request is issued ends in consentGatheringFailure.
     */
    public void gatherConsent(@NonNull final OnConsentGatheringCompleteListener listener) {
        AppActivity act;
        try {
            act = getBindActivity();

            if(act != null) {
                final ConsentRequestParameters params;

                // In test mode the request carries debug settings that force the EEA geography for
                // one registered test device, so the consent flow can be exercised outside the
                // EEA.
                if(AdsManager.TEST_MODE) {
                    ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(act)
                            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                            .addTestDeviceHashedId("00236FC8EDD6F9D6BF56A100FA81257E")
                            .build();
                    params = new ConsentRequestParameters.Builder()
                            .setConsentDebugSettings(debugSettings)
                            .build();
                }
                else {
                    params = new ConsentRequestParameters.Builder().build();
                }

                if( mConsentInformation != null ) {
                    // The success callback posts the form step with runOnUiThread because
                    // loadAndShowConsentFormIfRequired is marked @MainThread; the error callback
                    // passes the FormError straight to the listener.
                    mConsentInformation.requestConsentInfoUpdate(
                            act,
                            params,
                            () -> {
                                try {
                                    mLastConsentStatus.set( getConsentStatus() );

                                    final Activity activity = getBindActivity();
                                    if( activity != null ) {
                                        // The weak reference lets the posted runnable skip its
                                        // work if this object has been collected before the UI
                                        // thread runs it.
                                        final WeakReference<GoogleMobileAdsConsent> ref = new WeakReference<>( this );
                                        activity.runOnUiThread( () -> {
                                            final GoogleMobileAdsConsent me = ref.get();
                                            if( me != null ) {
                                                me.loadAndShowConsentFormIfRequired( listener );
                                            }
                                        } );
                                    }
                                }
                                catch ( Exception ignored ) {
                                    listener.consentGatheringFailure();
                                }
                            },
                            e -> {
                                // Consent gathering failed.
                                listener.consentGatheringComplete(e);
                            }
                    );
                }
                else {
                    listener.consentGatheringFailure();
                }
            }
        }
        catch(Exception e) {
            listener.consentGatheringFailure();
        }
    }

    /**
     * Returns early when the controller is gone or destroyed. The listener gets the form error if
     * there is one, or null only when canRequestAds reports true; otherwise it gets no call. SDK
     * exceptions are swallowed with no callback.
     */
    @MainThread
    private void loadAndShowConsentFormIfRequired(@NonNull final OnConsentGatheringCompleteListener listener) {
        // Consent has been gathered.
        if( isDestroyed() ) return;

        final AppActivity act = getBindActivity();
        if( act != null ) {
            try {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired( act, formError -> {
                    if( formError != null ) {
                        listener.consentGatheringComplete(formError);
                    }
                    else if( canRequestAds() ) {
                        listener.consentGatheringComplete(null);
                    }
                } );
            }
            catch (Exception ignored) {

            }
        }
    }

    /**
     * Returns UNKNOWN when no consent information is available.
     */
    public int getConsentStatus() {
        return mConsentInformation != null ?
                mConsentInformation.getConsentStatus() :
                ConsentInformation.ConsentStatus.UNKNOWN;
    }

    /**
     * Reads the IAB TCF purpose consent string from the default shared preferences, where
     * character i holds '1' or '0' for purpose i+1. A missing activity, an empty string or an
     * exception all give true, while a null preferences object gives false.
     */
    public boolean getIsUserPurposeConsents() {
        final AppActivity bindActivity = getBindActivity();
        if( bindActivity == null ) return true;

        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(bindActivity);
            if (prefs == null) return false;

            String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
            if (purposeConsent.isEmpty()) return true;

            // Purposes 1, 2, 3, 4, 7, 9 and 10 must not be denied.
            int len = purposeConsent.length();
            // Purpose 1 must be exactly '1', and the string must reach purpose 7, or the result is
            // false. For "11110010" (length 8), indices 0–3 and 6 pass and purposes 9 and 10 are
            // not checked, so the result is true. "1111110111" fails on index 6.
            boolean r = purposeConsent.charAt(0) == '1';
            if(r && len >= 7 &&
                    purposeConsent.charAt(1) != '0' && // 2
                    purposeConsent.charAt(2) != '0' && // 3
                    purposeConsent.charAt(3) != '0' && // 4
                    purposeConsent.charAt(6) != '0') { // 7
                // Purposes 9 and 10 are checked only when the string is long enough to hold them,
                // so an absent entry counts as not denied.
                if (len >= 9 && purposeConsent.charAt(8) == '0') { // 9
                    return false;
                }
                if (len >= 10 && purposeConsent.charAt(9) == '0') { // 10
                    return false;
                }
                return r;
            }
            return false;
        }
        catch (Exception e) {}
        return true;
    }

    /**
     * Value captured at the last successful consent update, not a live query.
     */
    public int getLastConsentStatus() {
        return mLastConsentStatus.get();
    }

    /**
     * Indicates whether ads may be requested.
     *
     * @return the consent information's answer, or true when no consent
     * information is available.
     */
    public boolean canRequestAds() {
        return mConsentInformation != null ?
                mConsentInformation.canRequestAds() :
                true;
    }

    /**
     * Indicates whether the privacy options form is required.
     *
     * @return true only when consent information is available and reports
     * the privacy options form as required.
     */
    public boolean isPrivacyOptionsRequired() {
        return mConsentInformation != null &&
                mConsentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Set while the privacy options form is open; compareAndSet lets only one call proceed, and
     * the dismiss callback and each failure path reset it.
     */
    private final AtomicBoolean mShowingConsentForm = new AtomicBoolean( false );

    /**
     * Show the privacy options form to the user. Call this method on a user
     * action to show the privacy options form.
     */
    @MainThread
    public void showPrivacyOptionsForm() {
        try {
            if(!isPrivacyOptionsRequired()) return;

            if (mShowingConsentForm.compareAndSet(false, true)) {
                final AppActivity bindActivity = getBindActivity();
                if (bindActivity != null) {
                    UserMessagingPlatform.showPrivacyOptionsForm(
                            bindActivity,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(@Nullable FormError e) {
                                    // Cleared first so that a later user action can open the form
                                    // again, whether or not the dismissal carried an error.
                                    mShowingConsentForm.set(false);

                                    // Only a dismissal without error, on a controller that is not
                                    // destroyed, asks the controller to re-evaluate its GDPR
                                    // result.
                                    if (e == null && !isDestroyed()) {
                                        final AdsController controller = mController.get();
                                        if (controller != null) {
                                            controller.updateGDPRResult();
                                        }
                                    }
                                }
                            });
                }
                else {
                    mShowingConsentForm.set(false);
                }
            }
        }
        catch(Exception ignored) {
            mShowingConsentForm.set(false);
        }
    }

    /**
     * A collected or cleared controller counts as destroyed.
     */
    public boolean isDestroyed() {
        AdsController controller = mController.get();
        return controller != null ?
                controller.isDestroyed() :
                true;
    }

    /**
     * Only clears the controller reference; afterwards getBindActivity returns null and
     * isDestroyed returns true.
     */
    public void destroy() {
        mController.clear();
    }
}
