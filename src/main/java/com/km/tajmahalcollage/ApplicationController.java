/*
 * Lazily makes one analytics Tracker and keeps it for the whole app; getTracker is synchronized so
 * concurrent first calls share one instance.
 */
package com.km.tajmahalcollage;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class ApplicationController extends Application {

	private Tracker mTracker;

	public synchronized Tracker getTracker() {
		if (mTracker == null) {
			mTracker = new Tracker();
		}
		return mTracker;
	}
}
