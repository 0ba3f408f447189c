/*
 * Stand-in for the analytics tracker, which is not rebuilt here: a hit is logged, nothing is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", "hit not sent: " + screenName + " " + hit);
	}
}
