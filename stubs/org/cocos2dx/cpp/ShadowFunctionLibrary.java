// Stand-in for the C++ game (the cocos2d-x engine's side, a host that can't be had here): a Robolectric
// shadow of FunctionLibrary's native callbacks that records and prints what the game receives.
package org.cocos2dx.cpp;

import com.belvirex.toolkit.FunctionLibrary;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FunctionLibrary.class)
public class ShadowFunctionLibrary {
    // What the game received, in order, for tests to read; clear it before each test.
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void onPurchaseFailed() {
        receive("onPurchaseFailed");
    }

    @Implementation
    protected static void onConsumeSuccess(String productID) {
        receive("onConsumeSuccess " + productID);
    }

    @Implementation
    protected static void onGDPRResult(boolean canRequestAds) {
        receive("onGDPRResult " + canRequestAds);
    }

    private static void receive(String call) {
        received.add(call);
        System.out.println("game: " + call);
    }
}
