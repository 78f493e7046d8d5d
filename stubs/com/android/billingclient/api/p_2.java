// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The parameters of a consume: the purchase's token.
package com.android.billingclient.api;

public class p_2 {
    final String token;

    private p_2(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder b(String token) {
            this.token = token;
            return this;
        }

        public p_2 a() {
            return new p_2(token);
        }
    }
}
