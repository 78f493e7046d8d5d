/*
 * Checks consent through a started AppActivity. With TEST_MODE on, the device counts as being in
 * the EEA, so a consent form shows. The tests count the shown dialogs, check the consent status
 * and read the onGDPRResult calls the game received.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AdsManagerTest extends AppTestCase {
    @Test
    public void consentFormInTheEeaShowsOnce() {
        AdsManager.TEST_MODE = true;
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, AdsManager.sController.mConsent.getConsentStatus());
        assertEquals(List.of("onGDPRResult true"), heard("onGDPRResult"));

        // A second start in the same process shows no new form because consent is already
        // obtained, yet the game is told again: the dialog count stays at 1 and the results grow
        // to two.
        start().destroy();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("onGDPRResult true", "onGDPRResult true"), heard("onGDPRResult"));
    }

    @Test
    public void purposeConsentsDecideWhetherAdsMayBeRequested() {
        // Each key is the stored purpose-consent string, one character per purpose. Insertion
        // order keeps the runs in this order, and the key serves as the failure message.
        final Map<String, Boolean> cases = new LinkedHashMap<>();
        cases.put("1111111111", true);
        cases.put("", true);
        cases.put("1111001011", true); // purposes 5, 6 and 8 may be denied
        cases.put("11111111", true);   // purposes 9 and 10 not given
        cases.put("0111111111", false);
        cases.put("1110111111", false);
        cases.put("1111110111", false);
        cases.put("1111111101", false);
        cases.put("1111111110", false);
        // Six purposes given, expected false, while eight given is expected true.
        cases.put("111111", false);
        for (Map.Entry<String, Boolean> c : cases.entrySet()) {
            // commit writes synchronously, so the value is stored before start reads consent.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("IABTCF_PurposeConsents", c.getKey()).commit();
            // Cleared for each case, so heard sees only this case's single call.
            game.clear();
            start().destroy();
            assertEquals(c.getKey(), List.of("onGDPRResult " + c.getValue()), heard("onGDPRResult"));
        }
    }

    @Test
    public void privacyOptionsFormShowsOnlyWhereRequired() {
        AdsManager.TEST_MODE = true;
        final ActivityController<AppActivity> inEea = start();
        game.clear();
        AdsManager.showPrivacyOptionsForm();
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the consent form, then the privacy options
        assertEquals(List.of("onGDPRResult true"), game);
        inEea.destroy();

        // Outside the EEA no form is required: the count stays at the two dialogs already shown in
        // this test, and the game hears nothing.
        AdsManager.TEST_MODE = false;
        start();
        game.clear();
        AdsManager.showPrivacyOptionsForm();
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of(), game);
    }
}
