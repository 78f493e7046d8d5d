// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a owned purchases query: the product type.
package com.android.billingclient.api;

public class B_2 {
    final String productType;

    private B_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        public B_2 a() {
            return new B_2(productType);
        }
    }
}
