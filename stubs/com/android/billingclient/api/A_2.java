// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a purchase history query: the product type.
package com.android.billingclient.api;

public class A_2 {
    final String productType;

    private A_2(String productType) {
        this.productType = productType;
    }

    public static ParamsBuilder<String, A_2> a() {
        return new ParamsBuilder<>(A_2::new);
    }
}
