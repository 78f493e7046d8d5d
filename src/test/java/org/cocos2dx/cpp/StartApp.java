package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvirex.toolkit.FunctionLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the host does it: Android launches AppActivity; with -Dproduct=ID the game's buy button
 * asks for that product. What the game, billing and AppsFlyer receive is printed by their stand-ins.
 * Run it with: mvn -q test -Dtest=StartApp -Dproduct=sku_1_gold
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppActivity started");
        final String product = System.getProperty("product");
        if (product != null) {
            System.out.println("game: purchase \"" + product + "\"");
            FunctionLibrary.purchase(product);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
