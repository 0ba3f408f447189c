/*
 * Stand-in for the analytics hit builders, which are not rebuilt here: a screen-view hit is a
 * map that the stand-in Tracker logs.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("hitType", "appview");
			return hit;
		}
	}
}
