// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The connection's listener.
package com.android.billingclient.api;

public interface l_2 {
    void onBillingSetupFinished(o_2 billingResult);

    void onBillingServiceDisconnected();
}
