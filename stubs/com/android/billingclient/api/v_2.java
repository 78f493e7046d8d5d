// Stand-in for Google Play Billing (a billing service that can't be had here), under the obfuscated name IAPHelper uses.
// The product details listener.
package com.android.billingclient.api;

import java.util.List;

public interface v_2 {
    void onProductDetailsResponse(o_2 billingResult, List<u_2> productDetailsList);
}
