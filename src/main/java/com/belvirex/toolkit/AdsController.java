/*
 * Connects ad consent to the game. Construction starts consent gathering through
 * GoogleMobileAdsConsent, and when gathering ends, by completion or by failure, updateGDPRResult
 * reports to the game through FunctionLibrary.onGDPRResult whether ads may be requested. The
 * activity is held weakly, and destroy flags the controller before passing destroy on to the
 * consent helper.
 */
package com.belvirex.toolkit;

import androidx.annotation.NonNull;

import com.google.android.ump.FormError;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.cpp.AppActivity;

public class AdsController {
    /**
     * A weak reference, so getBindActivity returns null once the activity is gone; callers must
     * check for that.
     */
    private final WeakReference<AppActivity> mActivity;
    private final AtomicBoolean mDestroyed = new AtomicBoolean( false );
    final GoogleMobileAdsConsent mConsent;

    public AdsController(@NonNull AppActivity act) {
        mActivity = new WeakReference<>( act );
        mConsent = new GoogleMobileAdsConsent( this, act );
        mConsent.gatherConsent( new GoogleMobileAdsConsent.OnConsentGatheringCompleteListener() {
            @Override
            public void consentGatheringComplete(FormError e) {
                updateGDPRResult();
            }

            @Override
            public void consentGatheringFailure() {
                // Failure reports too, so the game hears a result after either callback.
                updateGDPRResult();
            }
        } );
    }

    public AppActivity getBindActivity() {
        return mActivity.get();
    }

    /**
     * Tells the game whether ads may be requested.
     */
    public void updateGDPRResult() {
        // The result is true only when both checks pass.
        FunctionLibrary.onGDPRResult( mConsent.canRequestAds() && mConsent.getIsUserPurposeConsents() );
    }

    public boolean isDestroyed() {
        return mDestroyed.get();
    }

    public void destroy() {
        mDestroyed.set( true );
        mConsent.destroy();
    }
}
