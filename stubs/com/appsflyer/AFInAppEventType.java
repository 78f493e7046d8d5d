// Stand-in for the AppsFlyer SDK (an ad-attribution service that can't be had here): records and prints each event.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
