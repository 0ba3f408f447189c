/*
 * Reads and writes the brush size and text settings in one private preferences file. Each getter
 * returns a fixed default when its key is unset: brush 10, font colour white, size "20", a default
 * name, a null font path and spinner positions 0. Setters use apply, so the write to disk happens
 * in the background while later reads in the same process already see the new value.
 */
package com.km.tajmahalcollage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/** The stored brush size and text settings. */
public class PreferenceUtil {

	/**
	 * The file name; every key below lives in this one file.
	 */
	private static final String PREFS = "collage";
	private static final String BRUSH_SIZE = "brush_size";
	private static final String FONT_COLOR = "font_color";
	private static final String FONT_SIZE = "font_size";
	private static final String NAME = "name";
	private static final String FONT_FACE_NAME = "font_face_name";
	private static final String FONT_FACE_PATH = "font_face_path";
	private static final String FONT_SIZE_POSITION = "font_size_position";
	private static final String FONT_FACE_POSITION = "font_face_position";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getBrushSize(Context context) {
		// A brush size of 10 is used until one has been stored.
		return prefs(context).getInt(BRUSH_SIZE, 10);
	}

	public static void setBrushSize(Context context, int brushSize) {
		prefs(context).edit().putInt(BRUSH_SIZE, brushSize).apply();
	}

	public static int getFontColor(Context context) {
		// Text is white until a colour has been stored.
		return prefs(context).getInt(FONT_COLOR, Color.WHITE);
	}

	public static void setFontColor(Context context, int color) {
		prefs(context).edit().putInt(FONT_COLOR, color).apply();
	}

	public static String getFontSize(Context context) {
		// The size is kept as a string, "20" by default, not as a number.
		return prefs(context).getString(FONT_SIZE, "20");
	}

	public static void setFontSize(Context context, String fontSize) {
		// A later getFontSize returns this same string.
		prefs(context).edit().putString(FONT_SIZE, fontSize).apply();
	}

	public static String getName(Context context) {
		// This default is also what the name reads as once the stored name is gone.
		return prefs(context).getString(NAME, "Brightleaf");
	}

	public static void setName(Context context, String name) {
		prefs(context).edit().putString(NAME, name).apply();
	}

	public static void setFontFaceName(Context context, String fontFaceName) {
		prefs(context).edit().putString(FONT_FACE_NAME, fontFaceName).apply();
	}

	public static String getFontFacePath(Context context) {
		// A null result means no font file has been chosen; FontManager.getTypeFace returns null
		// for a null path.
		return prefs(context).getString(FONT_FACE_PATH, null);
	}

	public static void setFontFacePath(Context context, String fontFacePath) {
		prefs(context).edit().putString(FONT_FACE_PATH, fontFacePath).apply();
	}

	public static int getFontSizeSpinnerPosition(Context context) {
		// Spinner positions start at 0, the first entry.
		return prefs(context).getInt(FONT_SIZE_POSITION, 0);
	}

	public static void setFontSizeSpinnerPosition(Context context, int position) {
		prefs(context).edit().putInt(FONT_SIZE_POSITION, position).apply();
	}

	public static int getFontFaceSpinnerPosition(Context context) {
		return prefs(context).getInt(FONT_FACE_POSITION, 0);
	}

	public static void setFontFaceSpinnerPosition(Context context, int position) {
		prefs(context).edit().putInt(FONT_FACE_POSITION, position).apply();
	}
}
