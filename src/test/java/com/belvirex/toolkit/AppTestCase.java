/*
 * Runs before each test with empty records of game callbacks and AppsFlyer events, a billing store
 * reset to its start state and TEST_MODE off, and destroys after each test every activity it
 * started that is still alive. start takes AppActivity through its launch and then drains the main
 * looper, so posted answers such as the billing connection and the consent result arrive before a
 * test asserts.
 */
package com.belvirex.toolkit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.e_2;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ShadowFunctionLibrary;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as Android does, with the game, billing and AppsFlyer stand-ins reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static lists shared by all tests, which is why resetHosts clears them first.
     */
    protected static final List<String> game = ShadowFunctionLibrary.received;
    protected static final List<String> appsFlyer = AppsFlyerLib.getInstance().events;
    private final List<ActivityController<AppActivity>> started = new ArrayList<>();

    @Before
    public void resetHosts() {
        game.clear();
        appsFlyer.clear();
        e_2.reset();
        // TEST_MODE is static and would otherwise carry over from a test that set it.
        AdsManager.TEST_MODE = false;
    }

    @After
    public void endApps() {
        for (ActivityController<AppActivity> app : started) {
            // Skips activities a test already destroyed, so onDestroy runs once for each activity.
            if (!app.get().isDestroyed()) app.destroy();
        }
    }

    protected ActivityController<AppActivity> start() {
        final ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        started.add(app);
        idle();
        return app;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls of one callback that the game heard. */
    protected static List<String> heard(String callback) {
        // Matches by prefix: "onGDPRResult" keeps "onGDPRResult true" and drops purchase calls.
        return game.stream().filter(call -> call.startsWith(callback)).collect(Collectors.toList());
    }
}
