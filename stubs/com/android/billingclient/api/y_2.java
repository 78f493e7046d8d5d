// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The listener for purchases made through a launched purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface y_2 {
    void onPurchasesUpdated(o_2 billingResult, List<Purchase> purchases);
}
