// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// A result: b() is its response code.
package com.android.billingclient.api;

public class o_2 {
    private final int responseCode;

    o_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }
}
