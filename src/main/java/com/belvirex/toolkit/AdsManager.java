package com.belvirex.toolkit;

import androidx.annotation.NonNull;

import org.cocos2dx.cpp.AppActivity;

public class AdsManager {
    // Asks the User Messaging Platform as a test device in the EEA.
    public static boolean TEST_MODE = false;

    static AdsController sController;

    public static void start(@NonNull AppActivity act) {
        sController = new AdsController( act );
    }

    /**
     * The game's privacy settings button.
     */
    public static void showPrivacyOptionsForm() {
        final AdsController controller = sController;
        final AppActivity act = controller != null ? controller.getBindActivity() : null;
        if( act != null ) {
            act.runOnUiThread( controller.mConsent::showPrivacyOptionsForm );
        }
    }

    public static void destroy() {
        if( sController != null ) {
            sController.destroy();
            sController = null;
        }
    }
}
