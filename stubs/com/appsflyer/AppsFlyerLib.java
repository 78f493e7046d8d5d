// Stand-in for the AppsFlyer SDK (an ad-attribution service that can't be had here): records and prints each event.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    // Each event logged, as its name and its values sorted by key, for tests to read.
    public final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        final String event = eventName + " " + new TreeMap<>(eventValues);
        events.add(event);
        System.out.println("AppsFlyer: " + event);
    }
}
