// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The owned purchases listener.
package com.android.billingclient.api;

import java.util.List;

public interface x_2 {
    void onQueryPurchasesResponse(o_2 billingResult, List<Purchase> purchases);
}
