/*
 * A bitmap placed on the collage by centre, scale and angle. setPosition sets the placement, and
 * moveBy adds gesture deltas to it. contains hit-tests a point by undoing the turn and the scale.
 * draw and its subclasses use transform, so drawing and hit-testing share one mapping from bitmap
 * pixels to the canvas.
 */
package com.km.tajmahalcollage.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A bitmap on the collage that is moved, scaled and turned about its centre: a sticker. */
public class ImageObject {

	private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	protected final Bitmap bitmap;
	/**
	 * The angle is in degrees, clockwise on screen; a scale of 1 draws the bitmap at its pixel
	 * size.
	 */
	private float centerX, centerY, scale = 1, angle;

	public ImageObject(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScale() {
		return scale;
	}

	public void setPosition(float centerX, float centerY, float scale) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
	}

	public void moveBy(float dx, float dy, float scaleFactor, float degrees) {
		centerX += dx;
		centerY += dy;
		// Scale is multiplied, so pinches compound: a factor of 2 and then 1.5 gives 3.
		scale *= scaleFactor;
		angle += degrees;
	}

	public boolean contains(float x, float y) {
		// Turns the offset from the centre back by the angle and divides by the scale. Example: a
		// 100 by 50 bitmap at 200, 100 with scale 2 and angle 0 gives rx 45 for the point 290,
		// 100, which is within the half-width of 50, so the point is inside.
		double a = Math.toRadians(-angle), dx = x - centerX, dy = y - centerY;
		double rx = (dx * Math.cos(a) - dy * Math.sin(a)) / scale;
		double ry = (dx * Math.sin(a) + dy * Math.cos(a)) / scale;
		return Math.abs(rx) <= getWidth() / 2f && Math.abs(ry) <= getHeight() / 2f;
	}

	/** Maps the bitmap's own coordinates onto the canvas. */
	protected void transform(Canvas canvas) {
		// Canvas calls apply to drawn points in reverse order: the bitmap's centre is moved to the
		// origin, then it is scaled, turned, and moved to centerX, centerY.
		canvas.translate(centerX, centerY);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
	}

	public void draw(Canvas canvas) {
		// save and restore keep this object's transform from affecting whatever is drawn after it.
		canvas.save();
		transform(canvas);
		canvas.drawBitmap(bitmap, 0, 0, PAINT);
		canvas.restore();
	}
}
