/*
 * Forms a static bridge between the Android host and the C++ game. It keeps the activity handed
 * over at start, owns a single IAPHelper that initializeIAP creates lazily, forwards purchases to
 * that helper, and logs revenue to AppsFlyer against the stored activity. The native methods carry
 * results back to the game, and setAppActivity must run before trackAFRevenue logs against the
 * activity.
 */
package com.belvirex.toolkit;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;

public class FunctionLibrary {
    private static AppActivity m_appActivity = null;
    private static IAPHelper m_iapHelper = null;

    public static void setAppActivity(AppActivity appActivity) {
        m_appActivity = appActivity;
    }

    public static AppActivity getAppActivity() {
        return m_appActivity;
    }

    public static void initializeIAP() {
        // A repeated call reuses the existing helper and only connects it again.
        if(m_iapHelper == null) {
            m_iapHelper = new IAPHelper();
        }
        m_iapHelper.connect();
    }

    public static void purchase(String productID) {
        // Before initializeIAP or after destroyIAP, the request is dropped and the game hears no
        // callback.
        if(m_iapHelper != null) {
            m_iapHelper.purchase(productID);
        }
    }

    public static void destroyIAP() {
        if(m_iapHelper != null) {
            m_iapHelper.onDestroy();
            // Clearing the field lets a later initializeIAP build a fresh helper.
            m_iapHelper = null;
        }
    }

    public static void trackAFRevenue(double revenue, String productType, String productID, String currency) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, revenue);
        values.put(AFInAppEventParameterName.CONTENT_TYPE, productType);
        values.put(AFInAppEventParameterName.CONTENT_ID, productID);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().logEvent(m_appActivity, AFInAppEventType.PURCHASE, values);
    }

    // Callbacks into the C++ game.
    public static native void onPurchaseFailed();

    public static native void onConsumeSuccess(String productID);

    public static native void onGDPRResult(boolean canRequestAds);
}
