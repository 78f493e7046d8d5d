/*
 * Checks purchases from the game's side against the billing client e_2. A launched purchase is
 * cancelled unless setNextPurchaseState makes it paid or pending first. The tests then read the
 * game's callbacks and the AppsFlyer events. buy drains the main looper after each request,
 * because e_2 posts its answers.
 */
package com.belvirex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.e_2;

import java.util.List;

import org.junit.Test;

public class FunctionLibraryTest extends AppTestCase {
    private static void buy(String productID) {
        FunctionLibrary.purchase(productID);
        idle();
    }

    @Test
    public void unpaidOrEmptyPurchaseFails() {
        start();
        game.clear();

        // No state was set, so e_2 answers USER_CANCELED and the game hears onPurchaseFailed. The
        // empty id fails as well.
        buy("sku_1_gold");
        assertEquals(List.of("onPurchaseFailed"), game);
        buy("");
        assertEquals(List.of("onPurchaseFailed", "onPurchaseFailed"), game);
    }

    @Test
    public void paidPurchaseIsConsumedReportedAndCanBeBoughtAgain() {
        start();
        game.clear();

        e_2.setNextPurchaseState(e_2.PURCHASED);
        buy("sku_2_gold");
        // e_2 resets the state to 0 after each launch, so it is set again. The second buy gets
        // past e_2's already-owned check only because the first purchase was consumed.
        e_2.setNextPurchaseState(e_2.PURCHASED);
        buy("sku_2_gold");

        assertEquals(List.of("onConsumeSuccess sku_2_gold", "onConsumeSuccess sku_2_gold"), game);
        final String revenue = "af_purchase {af_content_id=sku_2_gold, af_content_type=inapp, af_currency=EUR, af_revenue=4.99}";
        assertEquals(List.of(revenue, revenue), appsFlyer);
    }

    @Test
    public void purchaseAskedBeforeConnectedIsLaunchedOnceConnected() {
        start();
        // The connection is dropped before the buy, so the purchase is asked while disconnected;
        // one consume success is still expected.
        e_2.dropConnection();
        game.clear();

        e_2.setNextPurchaseState(e_2.PURCHASED);
        buy("sku_1_gold");

        assertEquals(List.of("onConsumeSuccess sku_1_gold"), heard("onConsumeSuccess"));
    }

    @Test
    public void unconsumedPurchaseIsRestoredAtConnect() {
        // Owned before start, so the purchase already exists when billing connects; it is expected
        // to be consumed and reported at 2.99 USD.
        e_2.own("remove_ad");
        start();

        assertEquals(List.of("onConsumeSuccess remove_ad"), heard("onConsumeSuccess"));
        assertEquals(List.of("af_purchase {af_content_id=remove_ad, af_content_type=inapp, af_currency=USD, af_revenue=2.99}"),
                appsFlyer);
    }

    @Test
    public void reconnectsAtMostThreeTimes() {
        start();
        // Drops 1 to 3 are each followed by a successful buy; after the fourth the buy fails, and
        // no client is left to drop.
        for (int drop = 1; drop <= 4; drop++) {
            assertTrue(e_2.dropConnection());
            idle();
            game.clear();
            e_2.setNextPurchaseState(e_2.PURCHASED);
            buy("sku_1_gold");
            assertEquals(List.of(drop <= 3 ? "onConsumeSuccess sku_1_gold" : "onPurchaseFailed"), game);
        }
        assertFalse(e_2.dropConnection());
    }

    @Test
    public void pendingPurchaseAndHistoryQueryHaveNoEffect() {
        start();
        game.clear();

        // A pending purchase is never recorded as owned by e_2, so nothing should be consumed or
        // reported.
        e_2.setNextPurchaseState(e_2.PENDING);
        buy("sku_1_gold");
        // A separate helper, whose connect makes it e_2's connected client; game.clear then drops
        // anything its connect caused, so only the history query and onDestroy are checked.
        final IAPHelper helper = new IAPHelper();
        helper.connect();
        idle();
        game.clear();
        helper.queryPurchaseHistoryAsync();
        idle();
        helper.onDestroy();

        assertEquals(List.of(), game);
        assertEquals(List.of(), appsFlyer);
    }
}
