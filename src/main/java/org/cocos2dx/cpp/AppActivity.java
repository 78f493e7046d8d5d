/*
 * Ties the toolkit to the activity lifecycle. onCreate hands over the activity, starts consent
 * gathering and connects billing, and onDestroy ends ads and billing before the superclass
 * finishes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.belvirex.toolkit.AdsManager;
import com.belvirex.toolkit.FunctionLibrary;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FunctionLibrary.setAppActivity(this);
        AdsManager.start(this);
        FunctionLibrary.initializeIAP();
    }

    @Override
    protected void onDestroy() {
        AdsManager.destroy();
        FunctionLibrary.destroyIAP();
        super.onDestroy();
    }
}
