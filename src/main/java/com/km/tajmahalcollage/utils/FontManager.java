package com.km.tajmahalcollage.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class FontManager {

	private static final String CUSTOM_FONT = "fonts/DejaVuSansMono-Bold.ttf";
	private static final String SYSTEM_FONTS = "/system/fonts";

	/** The app's own font, from its assets. */
	public static Typeface getCustomFontFace(Context context) {
		return getTypeFace(context, CUSTOM_FONT);
	}

	/** A font file's face, or an asset's where no such file exists; null where neither loads. */
	public static Typeface getTypeFace(Context context, String path) {
		if (path == null) {
			return null;
		}
		try {
			if (new File(path).isFile()) {
				return Typeface.createFromFile(path);
			}
			return Typeface.createFromAsset(context.getAssets(), path);
		} catch (RuntimeException e) {
			Log.v("FontManager", "Cannot load font " + path, e);
			return null;
		}
	}

	/** The system's font files, by name without extension; empty where there are none. */
	public static HashMap<String, String> enumerateFonts() {
		HashMap<String, String> fonts = new HashMap<String, String>();
		File[] files = new File(SYSTEM_FONTS).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (name.endsWith(".ttf") || name.endsWith(".otf")) {
					fonts.put(name.substring(0, name.length() - 4), file.getPath());
				}
			}
		}
		return fonts;
	}
}
