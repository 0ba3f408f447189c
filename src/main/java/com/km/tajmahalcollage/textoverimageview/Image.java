package com.km.tajmahalcollage.textoverimageview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.km.tajmahalcollage.utils.ImageObject;

/** A photo on the collage, drawn under the frame. */
public class Image extends ImageObject {

	private static final Paint BORDER = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		BORDER.setStyle(Paint.Style.STROKE);
		BORDER.setStrokeWidth(6);
		BORDER.setColor(Color.WHITE);
	}

	private String url;
	private boolean clipping;
	private boolean border;
	private RectF originalRect;

	public Image(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** With clipping the photo shows only inside its originalRect. */
	public void setClipping(boolean clipping) {
		this.clipping = clipping;
	}

	public boolean isClipping() {
		return clipping;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	/** The hole's rect, relative to where the frame is drawn. */
	public void setOriginalRect(RectF originalRect) {
		this.originalRect = originalRect;
	}

	public RectF getOriginalRect() {
		return originalRect;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (border) {
			canvas.save();
			transform(canvas);
			canvas.drawRect(0, 0, getWidth(), getHeight(), BORDER);
			canvas.restore();
		}
	}
}
