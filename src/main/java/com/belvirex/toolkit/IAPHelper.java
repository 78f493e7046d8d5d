/*
 * Drives in-app purchases through a billing client that connect() builds lazily, passing this
 * object to the builder so that onPurchasesUpdated receives purchase updates. Once setup reports
 * 0, connect() queries details for a fixed list of "inapp" product IDs and caches them. It then
 * runs queryPurchasesAsync and resumes any purchase waiting in m_tmpSkuName. purchase() stores the
 * requested ID and either connects first or launches the billing flow at once, so a purchase asked
 * for before the client exists finishes after the details arrive. Handled purchases are consumed,
 * and each successful consume is reported to FunctionLibrary with revenue from the cached details.
 */
package com.belvirex.toolkit;

import com.android.billingclient.api.A_2;
import com.android.billingclient.api.B_2;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.u_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.w_2;
import com.android.billingclient.api.x_2;
import com.android.billingclient.api.y_2;
import com.android.billingclient.api.z_2;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class IAPHelper implements y_2 {
    /**
     * Created lazily by connect() and nulled by onDestroy(); purchase() uses null here to decide
     * whether it must connect first.
     */
    private e_2 m_billingClient = null;
    /**
     * Counts reconnect attempts after service disconnection and is never reset, so at most
     * MAX_RELOAD_TIMES reconnects happen over this object's life.
     */
    private int m_reloadTimes = 0;
    /**
     * Cap checked in onBillingServiceDisconnected.
     */
    private final int MAX_RELOAD_TIMES = 3;
    /**
     * Rebuilt on each successful details response; purchase_ searches it by ID, and the consume
     * callback reads revenue figures from it.
     */
    private List<u_2> m_productDetailsList = new ArrayList<>();
    /**
     * Product ID waiting to be bought, with empty meaning none. It is set by purchase() and
     * cleared when a flow is launched for a matching product or when connect() cannot build a
     * client.
     */
    private String m_tmpSkuName = "";

    /**
     * Launches the billing flow for m_tmpSkuName on the UI thread. An empty ID fails at once. If
     * no cached details match the ID, nothing is launched, no failure is reported, and the ID
     * stays pending for the next details response.
     */
    private void purchase_() {
        if(m_tmpSkuName.isEmpty()) {
            FunctionLibrary.onPurchaseFailed();
            return;
        }

        // The activity is fetched on the calling thread, and all billing work is posted to its UI
        // thread.
        AppActivity appActivity = FunctionLibrary.getAppActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The client must exist and c() must return true; otherwise the purchase is
                // reported as failed.
                if(appActivity == null || m_billingClient == null || !m_billingClient.c()) {
                    FunctionLibrary.onPurchaseFailed();
                    return;
                }
                try {
                    // Linear search by the details' b() value; because of the break, only the
                    // first matching entry is used.
                    for(u_2 pd : m_productDetailsList) {
                        final String pId = pd.b();
                        if(!pId.equals(m_tmpSkuName)) {
                            continue;
                        }
                        // Cleared before launching so that a later details response, which calls
                        // purchase_ again, does not relaunch the same purchase.
                        m_tmpSkuName = "";

                        // A single-product list built from the matched details is wrapped into the
                        // flow parameters below.
                        ImmutableList productList = ImmutableList.of(
                                n_2.b_2.a()
                                        .b( pd )
                                        .a()
                        );

                        // Launch the billing flow
                        n_2 billingFlowParams = n_2.a()
                                .b( productList )
                                .a();

                        // Only a non-zero result from starting the flow fails here; the outcome of
                        // the flow itself arrives later through onPurchasesUpdated.
                        if(m_billingClient.d(appActivity, billingFlowParams).b() != 0) {
                            FunctionLibrary.onPurchaseFailed();
                        }
                        break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds the client on the first call, then starts its connection on every call that has a
     * client.
     */
    public void connect( ){
        if( m_billingClient == null ) {
            try {
                AppActivity appActivity = FunctionLibrary.getAppActivity();
                if(appActivity != null)
                    m_billingClient =
                            e_2.e(appActivity)
                                    .b()
                                    .d(this)
                                    .a();
            }
            catch (Exception e) {
            }
        }
        // The client is still null here when no activity was available or building threw; the
        // pending purchase is then dropped without a failure report.
        if(m_billingClient == null) {
            m_tmpSkuName = "";
            return;
        }

        try {
            // Setup callback: only a result of 0 goes on to the product query; any other result is
            // ignored, so a pending purchase keeps waiting.
            m_billingClient.i(new l_2() {
                @Override
                public void onBillingSetupFinished(o_2 billingResult) {
                    if (billingResult.b() ==  0) {
                        // The BillingClient is ready.
                        try {
                            // Every ID is requested with type "inapp". An ID missing from this
                            // list never gets cached details, so purchase() for it launches
                            // nothing.
                            ImmutableList productList = ImmutableList.of(
                                    z_2.b_2.a()
                                            .b( "remove_ad" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_popular_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_beginner_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_best_back" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_superior_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_1_gold" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_2_gold" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_3_gold" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_4_gold" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_5_gold" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_6_gold" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_lives" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_halloween_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_thanksgiving_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_christmas_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_valentine_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_easter_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "championship_league_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_summer_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_new_starter_pack" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_treasure_planet" )
                                            .c( "inapp" )
                                            .a(),

                                    z_2.b_2.a()
                                            .b( "sku_1_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_2_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_3_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_4_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_5_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_6_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_7_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_easter_party" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_mini_offer_1" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_mini_offer_2" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_new_lucky_offer_01" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_new_lucky_offer_02" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge_1" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge_2" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge_3" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge_4" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_endless_1" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_endless_2" )
                                            .c( "inapp" )
                                            .a(),

                                    z_2.b_2.a()
                                            .b( "sku_endless_3" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_endless_4" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_endless_5" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_endless_6" )
                                            .c( "inapp" )
                                            .a(),

                                    z_2.b_2.a()
                                            .b("sku_special_offer")
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_gamepass_common" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_gamepass_super" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_monopoly_offer" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_treasure_frog" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_special_offer_black" )
                                            .c( "inapp" )
                                            .a(),

                                    z_2.b_2.a()
                                            .b( "sku_bingo_offer_1" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_bingo_offer_2" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_bingo_offer_3" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_bingo_offer_4" )
                                            .c( "inapp" )
                                            .a(),

                                    z_2.b_2.a()
                                            .b( "sku_merge4_1" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge4_2" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge4_3" )
                                            .c( "inapp" )
                                            .a(),
                                    z_2.b_2.a()
                                            .b( "sku_merge4_4" )
                                            .c( "inapp" )
                                            .a(),

                                    z_2.b_2.a()
                                            .b( "sku_gamepass_upgrade" )
                                            .c( "inapp" )
                                            .a()
                            );

                            // Query product details using the previously defined product list
                            z_2 params = z_2.a()
                                    .b( productList )
                                    .a();

                            // The details query runs asynchronously. On result 0 the cache is
                            // rebuilt, existing purchases are queried and the pending purchase is
                            // launched. Any other result leaves the old cache untouched.
                            m_billingClient.f(params, new v_2() {
                                @Override
                                public void onProductDetailsResponse(o_2 billingResult, List<u_2> productDetailsList) {
                                    if (billingResult.b() == 0) {
                                        // Check the result
                                        m_productDetailsList.clear();
                                        // Entries are copied one by one into the existing list
                                        // rather than replacing the field with the returned list.
                                        for (u_2 productDetails : productDetailsList) {
                                            m_productDetailsList.add( productDetails );
                                        }
                                        // Runs after the cache is filled, so that consume
                                        // callbacks for existing purchases can find matching
                                        // details for revenue tracking.
                                        queryPurchasesAsync();
                                        purchase_();
                                    }
                                }
                            });
                        }
                        catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnects through FunctionLibrary.initializeIAP on the first three
                    // disconnections (count 0→1, 1→2, 2→3). From the fourth disconnection on, 3 <
                    // 3 is false and nothing is retried.
                    if( m_reloadTimes < MAX_RELOAD_TIMES ) {
                        m_reloadTimes  ++;
                        FunctionLibrary.initializeIAP();
                    }
                }
            });
        }
        catch(Exception ignored) {
        }
    }

    /**
     * Acts only when p.c() equals 1; 2 is left alone and other values are ignored. For each string
     * in p.b(), a consume request built from p.d() is sent. A result of 0 reports that string as
     * consumed and tracks revenue for cached details with the same ID.
     */
    public void handlePurchase( Purchase p ) {
        if(m_billingClient == null) return;

        try {
            if( p.c() == 1)
            {
                // Consume each purchased product so it can be bought again
                for (final String productID : p.b()) {
                    final p_2 consumeParams =
                            p_2.b()
                                    .b(p.d())
                                    .a();

                    final q_2 listener = new q_2() {
                        @Override
                        public void onConsumeResponse(o_2 billingResult, String outToken) {
                            if(billingResult.b() == 0) {
                                FunctionLibrary.onConsumeSuccess(productID);

                                for(u_2 pd : m_productDetailsList) {
                                    try {
                                        final String pid = pd.b();
                                        if(pid.equals(productID)) {
                                            // The amount from pd.a().a() is divided by 1,000,000,
                                            // so 1990000 becomes 1.99, while pd.c(), the ID and
                                            // pd.a().b() are passed unchanged.
                                            FunctionLibrary.trackAFRevenue(pd.a().a()*1.0/1000000, pd.c(),
                                                    pid, pd.a().b());
                                        }
                                    }
                                    catch(Exception ignored) {}
                                }
                            }
                        }
                    };

                    // Each consume runs asynchronously, and its result arrives in the listener
                    // above.
                    m_billingClient.a(consumeParams, listener);
                }
            }
            else if(p.c() == 2) // pending
            {
            }
        }
        catch(Exception ignored) {
        }
    }

    /**
     * Result 0 with a non-null list hands each purchase to handlePurchase. Every other case
     * reports failure, including result 1 and result 0 with a null list, which falls through to
     * the last branch.
     */
    @Override
    public void onPurchasesUpdated(o_2 billingResult, List<Purchase> purchases) {
        if (billingResult.b() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == /*BillingClient.BillingResponseCode.USER_CANCELED*/1) {
            // Handle an error caused by a user cancelling the purchase flow.
            FunctionLibrary.onPurchaseFailed();
        } else {
            // Handle any other error codes.
            FunctionLibrary.onPurchaseFailed();
        }
    }

    /**
     * Stores the ID first, so purchase_ can pick it up now or after connect() finishes its product
     * query; a second call before then overwrites the first ID.
     */
    public void purchase(String productID) {
        m_tmpSkuName = productID;

        // Without a client, connect() builds one and the launch happens from the details callback;
        // with a client, the flow starts at once from whatever details are cached.
        if( m_billingClient == null ) {
            connect();
        }
        else {
            purchase_();
        }
    }

    /**
     * Requests "inapp" history through g(); the response callback body is empty.
     */
    public void queryPurchaseHistoryAsync() {
        if(m_billingClient == null) return;

        try {
            m_billingClient.g(
                    A_2.a()
                            .b("inapp")
                            .a(),
                    new w_2() {
                        @Override
                        public void onPurchaseHistoryResponse(o_2 billingResult, List<PurchaseHistoryRecord> purchasesList) {
                        }
                    });
        }
        catch(Exception ignored) {
        }
    }

    /**
     * Asks the client, through h(), for "inapp" purchases. On result 0 each one goes through
     * handlePurchase, which consumes it when its c() is 1.
     */
    public void queryPurchasesAsync() {
        if(m_billingClient == null) return;

        try {
            m_billingClient.h(
                    B_2.a()
                            .b("inapp")
                            .a(),
                    new x_2() {
                        @Override
                        public void onQueryPurchasesResponse(o_2 billingResult, List<Purchase> purchases) {
                            if (billingResult.b() == 0) {
                                for (Purchase purchase : purchases) {
                                    handlePurchase(purchase);
                                }
                            }
                        }
                    });
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Empties and drops the cached details, then calls b() on the client and nulls the field; any
     * exception is swallowed.
     */
    public void onDestroy() {
        try {
            m_productDetailsList.clear();
            m_productDetailsList = null;
            if (m_billingClient != null) {
                m_billingClient.b();
                m_billingClient = null;
            }
        }
        catch (Exception ignored){}
    }
}
