// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The consume listener.
package com.android.billingclient.api;

public interface q_2 {
    void onConsumeResponse(o_2 billingResult, String purchaseToken);
}
