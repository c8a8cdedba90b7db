// Stand-in for the analytics SDK (com.google.firebase.analytics.FirebaseAnalytics).
// Nothing is sent: events are kept in memory and printed to System.out.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here; the first call creates the single shared instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Unlike the real SDK, which records every parameter, this keeps only the event name and
     * item_name, if the bundle has one, as in "select_content item_name=Home". Other parameters
     * are dropped.
     */
    public void logEvent(String name, Bundle params) {
        String itemName = params == null ? null : params.getString(Param.ITEM_NAME);
        String line = name + (itemName == null ? "" : " " + Param.ITEM_NAME + "=" + itemName);
        events.add(line);
        System.out.println("analytics event: " + line);
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }
}
