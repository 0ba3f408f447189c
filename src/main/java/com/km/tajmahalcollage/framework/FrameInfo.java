package com.km.tajmahalcollage.framework;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame picture and its holes. The rects are in base units; the picture is stored at its base
 * size, so the holes of getListRRX, in frame-bitmap pixels, have the same numbers.
 */
public class FrameInfo {

	private final int frameResourceId;
	private final int baseWidth;
	private final int baseHeight;
	private final List<RectF> rects = new ArrayList<RectF>();
	private final List<Hole> listRRX = new ArrayList<Hole>();

	public FrameInfo(int frameResourceId, int baseWidth, int baseHeight, RectF... holes) {
		this.frameResourceId = frameResourceId;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		for (RectF rect : holes) {
			rects.add(rect);
			listRRX.add(new Hole(rect.centerX(), rect.centerY(), rect.width(), rect.height()));
		}
	}

	public int getFrameResourceId() {
		return frameResourceId;
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public List<RectF> getRects() {
		return rects;
	}

	public List<Hole> getListRRX() {
		return listRRX;
	}

	/** A hole by its centre and size. */
	public static class Hole {

		private final float cX, cY, width, height;

		public Hole(float cX, float cY, float width, float height) {
			this.cX = cX;
			this.cY = cY;
			this.width = width;
			this.height = height;
		}

		public float getcX() {
			return cX;
		}

		public float getcY() {
			return cY;
		}

		public float getWidth() {
			return width;
		}

		public float getHeight() {
			return height;
		}
	}
}
