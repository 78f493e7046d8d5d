/*
 * Checks what AppActivity's lifecycle does to the toolkit. Start hands over the activity, reports
 * consent and connects billing, and destroy flags the ads controller and ends the billing
 * connection.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.e_2;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AppActivityTest extends AppTestCase {
    @Test
    public void startHandsOverActivityGathersConsentAndConnectsBilling() {
        final AppActivity activity = start().get();

        assertSame(activity, FunctionLibrary.getAppActivity());
        // Outside the EEA consent is not required: no form, and ads may be requested.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("onGDPRResult true"), heard("onGDPRResult"));
        // dropConnection is true only while a client is connected, so this proves that billing
        // connected at start.
        assertTrue(e_2.dropConnection());
    }

    @Test
    public void destroyEndsBillingAndConsent() {
        AdsManager.TEST_MODE = true;
        final ActivityController<AppActivity> app = start();
        final AdsController controller = AdsManager.sController;
        game.clear();

        // The form request is posted to the UI thread, and the activity is destroyed before the
        // looper runs it; the test expects no call to reach the game afterwards.
        AdsManager.showPrivacyOptionsForm();
        app.destroy();
        idle();

        assertTrue(controller.isDestroyed());
        assertEquals(List.of(), game);
        // False because destroyIAP ended the connection, so no connected client remains.
        assertFalse(e_2.dropConnection());
    }
}
