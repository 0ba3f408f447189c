/*
 * Makes the frame bitmap with a shape cut out of it. Frame and shape are decoded unscaled and
 * mutable, and ratio records the frame's width over the base width. The shape is then stretched
 * over each hole with DST_OUT, which clears frame pixels wherever the shape is opaque. Only the
 * frame is returned; the shape is recycled.
 */
package com.km.tajmahalcollage.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.List;

public class TransparentCreatorUtil {

	/** Frame bitmap width / base width, of the last frame built. */
	public static float ratio = 1;

	/** The frame picture with the shape cut out, fully transparent, over each hole. */
	public static Bitmap getPngWithTransParentShape(Context context, List<FrameInfo.Hole> listRRX,
			int frameResId, int shapeResId, int baseWidth, int baseHeight) {
		Resources res = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without density scaling the bitmap keeps its resource pixel size, so the hole numbers,
		// given in base units, land on the right pixels.
		options.inScaled = false;
		// A Canvas can draw only into a mutable bitmap, and the frame is drawn into below.
		options.inMutable = true;
		Bitmap frame = BitmapFactory.decodeResource(res, frameResId, options);
		Bitmap shape = BitmapFactory.decodeResource(res, shapeResId, options);
		// Marks the frame as having alpha, so the cleared pixels stay transparent instead of being
		// treated as opaque.
		frame.setHasAlpha(true);
		// For example, an 800-pixel-wide frame with base width 800 gives 1; a 1600-wide one would
		// give 2.
		ratio = (float) frame.getWidth() / baseWidth;

		Canvas canvas = new Canvas(frame);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// DST_OUT keeps the frame scaled by one minus the shape's alpha: opaque shape pixels make
		// a hole, transparent ones leave the frame as it is.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		for (FrameInfo.Hole hole : listRRX) {
			float halfWidth = hole.getWidth() / 2, halfHeight = hole.getHeight() / 2;
			// Rebuilds the hole's rect from its centre: a hole from RectF(260, 40, 540, 330) has
			// centre 400, 185 and size 280 by 290, giving back 260, 40, 540, 330.
			canvas.drawBitmap(shape, null, new RectF(hole.getcX() - halfWidth, hole.getcY() - halfHeight,
					hole.getcX() + halfWidth, hole.getcY() + halfHeight), paint);
		}
		shape.recycle();
		return frame;
	}
}
