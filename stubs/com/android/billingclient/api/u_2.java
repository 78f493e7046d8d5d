// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// Product details: b() its id, c() its type, a() its one-time offer.
package com.android.billingclient.api;

public class u_2 {
    private final String productId;
    private final String productType;
    private final a_2 offer;

    u_2(String productId, String productType, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.offer = new a_2(priceMicros, currencyCode);
    }

    public String b() {
        return productId;
    }

    public String c() {
        return productType;
    }

    public a_2 a() {
        return offer;
    }

    // The one-time purchase offer: a() its price in micros, b() its currency code.
    public static class a_2 {
        private final long priceMicros;
        private final String currencyCode;

        a_2(long priceMicros, String currencyCode) {
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        public long a() {
            return priceMicros;
        }

        public String b() {
            return currencyCode;
        }
    }
}
