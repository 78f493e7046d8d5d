// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a purchase flow: the product details to buy, each as an n_2.b_2.
package com.android.billingclient.api;

import java.util.List;

public class n_2 {
    final List<b_2> products;

    private n_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    // Takes IAPHelper's raw list, which a generic builder could not.
    public static class Builder {
        private List<b_2> products;

        public Builder b(List<b_2> products) {
            this.products = products;
            return this;
        }

        public n_2 a() {
            return new n_2(products);
        }
    }

    public static class b_2 {
        final u_2 details;

        private b_2(u_2 details) {
            this.details = details;
        }

        public static ParamsBuilder<u_2, b_2> a() {
            return new ParamsBuilder<>(b_2::new);
        }
    }
}
