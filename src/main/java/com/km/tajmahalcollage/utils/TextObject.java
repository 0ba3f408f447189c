package com.km.tajmahalcollage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/** A line of text on the collage, drawn once into a bitmap and then moved like a sticker. */
public class TextObject extends ImageObject {

	private boolean text;

	/** typeface, where not null, is used instead of the face of fontPath. */
	public TextObject(String text, String fontPath, int size, int color, Typeface typeface,
			Resources res, Context context) {
		super(render(text, typeface != null ? typeface : FontManager.getTypeFace(context, fontPath), size, color),
				res);
	}

	private static Bitmap render(String text, Typeface typeface, int size, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setColor(color);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		return bitmap;
	}

	public void setText(boolean text) {
		this.text = text;
	}
}
