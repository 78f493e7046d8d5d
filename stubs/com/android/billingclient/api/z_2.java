// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a product details query: the products asked for, each as a z_2.b_2 (id and type).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class z_2 {
    final List<b_2> products;

    private z_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products = new ArrayList<>();

        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public z_2 a() {
            return new z_2(products);
        }
    }

    public static class b_2 {
        final String productId;
        final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            public b_2 a() {
                return new b_2(productId, productType);
            }
        }
    }
}
