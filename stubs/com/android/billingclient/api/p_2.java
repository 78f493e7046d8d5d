// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a consume: the purchase's token.
package com.android.billingclient.api;

public class p_2 {
    final String token;

    private p_2(String token) {
        this.token = token;
    }

    public static ParamsBuilder<String, p_2> b() {
        return new ParamsBuilder<>(p_2::new);
    }
}
