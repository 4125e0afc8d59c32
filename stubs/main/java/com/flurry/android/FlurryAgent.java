package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Flurry's analytics agent, with the members this app calls. It sends nothing: it
 * records each event with its parameters, in the order given, as "logEvent NAME {k=v} timed=B"
 * or "endTimedEvent NAME {k=v}".
 */
public final class FlurryAgent {
	private static final List<String>	sEvents = Collections.synchronizedList(new ArrayList<String>());
	private static String				sVersionName;

	private FlurryAgent() {
	}

	public static void setLogEnabled(boolean logEnabled) {
		// The agent's own logging: nothing to log here.
	}

	public static void setVersionName(String versionName) {
		sVersionName = versionName;
	}

	public static void init(Context context, String apiKey) {
		sEvents.add("init " + sVersionName);
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		sEvents.add("logEvent " + eventName + " " + new TreeMap<>(parameters) + " timed=" + timed);
	}

	public static void endTimedEvent(String eventName, Map<String, String> parameters) {
		sEvents.add("endTimedEvent " + eventName + " " + new TreeMap<>(parameters));
	}

	/** The events recorded so far. */
	public static List<String> getEvents() {
		return new ArrayList<>(sEvents);
	}
}
