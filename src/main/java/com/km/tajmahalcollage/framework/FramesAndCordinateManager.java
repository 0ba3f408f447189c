/*
 * Builds the frames offered for a given number of photos. Each frame pairs a drawable with its
 * hole rects, all in one 800 by 450 base space, and FrameInfo turns each rect into a
 * centre-and-size hole.
 */
package com.km.tajmahalcollage.framework;

import android.content.Context;
import android.graphics.RectF;

import com.km.tajmahalcollage.R;

import java.util.ArrayList;
import java.util.List;

public class FramesAndCordinateManager {

	/**
	 * The hole rects below are in this base space, so they match frame-bitmap pixels only while
	 * the pictures are decoded at this size.
	 */
	private static final int BASE_WIDTH = 800;
	private static final int BASE_HEIGHT = 450;

	public static int[] stickers = { R.drawable.sticker_one, R.drawable.sticker_two, R.drawable.sticker_three };

	/** The frames with noOfPhoto holes; the pictures in drawable-nodpi are BASE_WIDTH by BASE_HEIGHT. */
	public static List<FrameInfo> loadFrames(Context context, int noOfPhoto) {
		List<FrameInfo> frames = new ArrayList<FrameInfo>();
		// Any count other than 1, 2 or 3 matches no case and returns an empty list.
		switch (noOfPhoto) {
		case 1:
			frames.add(frame(R.drawable.frame_one, new RectF(260, 40, 540, 330)));
			break;
		case 2:
			// Two frames are offered for two photos, in this order, so index 0 of the list is
			// frame_two.
			frames.add(frame(R.drawable.frame_two, new RectF(90, 40, 370, 330), new RectF(430, 40, 710, 330)));
			frames.add(frame(R.drawable.frame_two_b, new RectF(80, 30, 340, 280), new RectF(460, 100, 720, 350)));
			break;
		case 3:
			frames.add(frame(R.drawable.frame_three, new RectF(40, 60, 260, 300), new RectF(290, 60, 510, 300),
					new RectF(540, 60, 760, 300)));
			break;
		}
		return frames;
	}

	private static FrameInfo frame(int frameResourceId, RectF... holes) {
		return new FrameInfo(frameResourceId, BASE_WIDTH, BASE_HEIGHT, holes);
	}
}
