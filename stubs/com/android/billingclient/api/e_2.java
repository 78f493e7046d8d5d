// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The client. The store lives as long as the process: its listing (products.tsv: id, type, price in micros,
// currency), the owned purchases and the history. It answers unpaid: a launched purchase is cancelled unless
// a test's own call, setNextPurchaseState, pays it (or makes it pending).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e_2 {
    // Play Billing's response codes and purchase states.
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int DEVELOPER_ERROR = 5;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;
    static final int SERVICE_DISCONNECTED = -1;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private static final Map<String, u_2> listing = readListing();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    private static int nextPurchaseState = 0; // 0: the next purchase is not paid
    private static int tokens = 0;
    private static e_2 connectedClient;

    private final y_2 purchasesListener;
    private l_2 stateListener;
    private boolean connected;

    private e_2(y_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private y_2 purchasesListener;

        // Enables pending purchases; the stand-in always allows them.
        public Builder b() {
            return this;
        }

        public Builder d(y_2 purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        public e_2 a() {
            return new e_2(purchasesListener);
        }
    }

    // Starts the connection.
    public void i(l_2 listener) {
        stateListener = listener;
        post(() -> {
            connected = true;
            connectedClient = this;
            log("connected");
            listener.onBillingSetupFinished(new o_2(OK));
        });
    }

    // Whether the client is connected.
    public boolean c() {
        return connected;
    }

    // Ends the connection.
    public void b() {
        connected = false;
        if (connectedClient == this) connectedClient = null;
        log("connection ended");
    }

    // Queries the details of the asked products that the store lists.
    public void f(z_2 params, v_2 listener) {
        final List<u_2> details = new ArrayList<>();
        for (z_2.b_2 product : params.products) {
            final u_2 listed = listing.get(product.productId);
            if (listed != null && listed.c().equals(product.productType)) details.add(listed);
        }
        log(details.size() + " of " + params.products.size() + " products listed");
        post(() -> listener.onProductDetailsResponse(new o_2(OK), details));
    }

    // Launches a purchase flow.
    public o_2 d(Activity activity, n_2 params) {
        if (params.products.isEmpty()) return new o_2(DEVELOPER_ERROR);
        if (!connected) return new o_2(SERVICE_DISCONNECTED);
        final u_2 product = params.products.get(0).details;
        for (Purchase p : owned) {
            if (p.b().contains(product.b())) return new o_2(ITEM_ALREADY_OWNED);
        }
        final int state = nextPurchaseState;
        nextPurchaseState = 0;
        log("purchase of " + product.b() + (state == PURCHASED ? ": paid" : state == PENDING ? ": pending" : ": cancelled"));
        post(() -> {
            if (state == 0) {
                purchasesListener.onPurchasesUpdated(new o_2(USER_CANCELED), null);
                return;
            }
            final Purchase purchase = new Purchase(product.b(), state, "token-" + ++tokens);
            if (state == PURCHASED) record(purchase);
            purchasesListener.onPurchasesUpdated(new o_2(OK), Collections.singletonList(purchase));
        });
        return new o_2(OK);
    }

    // Queries the owned purchases of a type.
    public void h(B_2 params, x_2 listener) {
        final List<Purchase> found = new ArrayList<>();
        for (Purchase p : owned) {
            if (isOfType(p, params.productType)) found.add(p);
        }
        post(() -> listener.onQueryPurchasesResponse(new o_2(OK), found));
    }

    // Queries the purchase history of a type.
    public void g(A_2 params, w_2 listener) {
        final List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (PurchaseHistoryRecord r : history) {
            if (isOfType(r.purchase, params.productType)) found.add(r);
        }
        post(() -> listener.onPurchaseHistoryResponse(new o_2(OK), found));
    }

    // Consumes an owned purchase, so that its product can be bought again.
    public void a(p_2 params, q_2 listener) {
        Purchase consumed = null;
        for (Purchase p : owned) {
            if (p.d().equals(params.token)) consumed = p;
        }
        final int code = owned.remove(consumed) ? OK : ITEM_NOT_OWNED;
        log("consume of " + params.token + (code == OK ? ": consumed" : ": not owned"));
        post(() -> listener.onConsumeResponse(new o_2(code), params.token));
    }

    // For tests only: PURCHASED or PENDING makes the next launched purchase paid or pending, 0 cancelled.
    public static void setNextPurchaseState(int state) {
        nextPurchaseState = state;
    }

    // For tests only: the user owns the product already, as after an interrupted consume.
    public static void own(String productId) {
        record(new Purchase(productId, PURCHASED, "token-" + ++tokens));
    }

    // For tests only: the billing service drops the connection; false when none was connected.
    public static boolean dropConnection() {
        final e_2 client = connectedClient;
        if (client == null) return false;
        client.connected = false;
        connectedClient = null;
        log("connection dropped");
        client.stateListener.onBillingServiceDisconnected();
        return true;
    }

    // For tests only: the store as at the process start.
    public static void reset() {
        owned.clear();
        history.clear();
        nextPurchaseState = 0;
        connectedClient = null;
    }

    private static void record(Purchase purchase) {
        owned.add(purchase);
        history.add(new PurchaseHistoryRecord(purchase));
    }

    private static boolean isOfType(Purchase purchase, String productType) {
        final u_2 product = listing.get(purchase.b().get(0));
        return product != null && product.c().equals(productType);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static void log(String message) {
        System.out.println("billing: " + message);
    }

    private static Map<String, u_2> readListing() {
        final Map<String, u_2> products = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                e_2.class.getResourceAsStream("products.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                final String[] f = line.split("\t");
                products.put(f[0], new u_2(f[0], f[1], Long.parseLong(f[2]), f[3]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return products;
    }
}
