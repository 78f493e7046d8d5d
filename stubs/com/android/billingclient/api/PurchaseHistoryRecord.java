// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// A record of a purchase in the history.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }
}
