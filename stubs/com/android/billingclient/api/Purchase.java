// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// A purchase: b() its products, c() its state (PURCHASED 1, PENDING 2), d() its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final List<String> products;
    private final int state;
    private final String token;

    Purchase(String productId, int state, String token) {
        this.products = Collections.singletonList(productId);
        this.state = state;
        this.token = token;
    }

    public List<String> b() {
        return products;
    }

    public int c() {
        return state;
    }

    public String d() {
        return token;
    }
}
