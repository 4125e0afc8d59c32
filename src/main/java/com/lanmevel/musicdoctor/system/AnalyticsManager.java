/*
 * Wraps the Flurry analytics agent. init configures the agent with logging off and the main
 * activity's context, and the two event methods turn parallel key and value arrays into the
 * parameter map the agent takes.
 */
package com.lanmevel.musicdoctor.system;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.lanmevel.musicdoctor.MusicDoctorMainActivity;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    public static final String TAG = "AnalyticsManager";
    public static void init() {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setVersionName("1.1.21");
        FlurryAgent.init(MusicDoctorMainActivity.getContext(), "YOUR_FLURRY_API_KEY");
    }
    public static void logEvent(String eventName, boolean isTimed, String[] keys, String[] values) {
        Log.d(TAG, "logEvent : " + eventName + " : " + keys.length);
        Map<String, String> hashmap = new HashMap<String, String>();
        // keys[i] pairs with values[i], so values must be at least as long as keys. A repeated key
        // keeps its last value, and an empty keys array sends no parameters.
        for (int i = 0; i < keys.length; ++i) {
            hashmap.put(keys[i], values[i]);
            Log.d(TAG, "logEvent param - " + keys[i] + " : " + values[i]);
        }
        FlurryAgent.logEvent(eventName, hashmap, isTimed);
        Log.d(TAG, "logEvent end");
    }
    public static void endTimedEvent(String eventName, String[] keys, String[] values) {
        Log.d(TAG, "endTimedEvent");
        Map<String, String> hashmap = new HashMap<String, String>();
        // Uses the same key-to-value pairing and length rule as logEvent.
        for (int i = 0; i < keys.length; ++i) {
            hashmap.put(keys[i], values[i]);
        }
        FlurryAgent.endTimedEvent(eventName, hashmap);
        Log.d(TAG, "endTimedEvent end");
    }
}
