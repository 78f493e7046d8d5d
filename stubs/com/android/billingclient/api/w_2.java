// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The purchase history listener.
package com.android.billingclient.api;

import java.util.List;

public interface w_2 {
    void onPurchaseHistoryResponse(o_2 billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
