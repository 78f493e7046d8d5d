// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a owned purchases query: the product type.
package com.android.billingclient.api;

public class B_2 {
    final String productType;

    private B_2(String productType) {
        this.productType = productType;
    }

    public static ParamsBuilder<String, B_2> a() {
        return new ParamsBuilder<>(B_2::new);
    }
}
