// Stand-in for Google's User Messaging Platform (an ad-consent service that can't be had here).
// Its form is a plain dialog that shows and is dismissed at once, as if the user had consented.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation information;

    public static ConsentInformation getConsentInformation(Context context) {
        final Context app = context.getApplicationContext();
        if (information == null || information.context != app) {
            information = new ConsentInformation(app);
        }
        return information;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        final ConsentInformation info = getConsentInformation(activity);
        if (info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        showForm(activity, "consent form", () -> {
            info.recordObtained();
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).getPrivacyOptionsRequirementStatus() !=
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(new FormError(3, "Privacy options are not required."));
            return;
        }
        showForm(activity, "privacy options form", () -> listener.onConsentFormDismissed(null));
    }

    private static void showForm(Activity activity, String title, Runnable onDismissed) {
        final Dialog form = new Dialog(activity);
        form.setTitle(title);
        form.setOnDismissListener(d -> onDismissed.run());
        form.show();
        System.out.println("UMP: " + title + " shown");
        // The form closes itself at once, with no user choice, unlike the real SDK, which shows a
        // web form and waits for the user to answer.
        new Handler(Looper.getMainLooper()).post(form::dismiss);
    }
}
