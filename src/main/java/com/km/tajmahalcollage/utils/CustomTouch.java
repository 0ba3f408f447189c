package com.km.tajmahalcollage.utils;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * One- and two-finger gestures on the objects under the fingers: one finger drags the object that
 * it went down on, two fingers also scale and turn it, and a second quick tap on the same object
 * is a double tap.
 */
public class CustomTouch {

	public interface Listener {

		/** The topmost object under the point, or null. */
		Object getObjectAt(PointInfo point);

		/** Moves the object by dx, dy, scales it by scale and turns it by degrees. */
		void onMove(Object object, float dx, float dy, float scale, float degrees);

		void onDoubleTap(Object object, PointInfo point);
	}

	public static class PointInfo {

		private final float x, y;

		public PointInfo(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	private final Listener listener;
	private Object selected;
	private Object lastTapped;
	private long lastDownTime;
	private float midX, midY, span, angle;
	private boolean twoFingers;

	public CustomTouch(Listener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			PointInfo point = new PointInfo(event.getX(), event.getY());
			selected = listener.getObjectAt(point);
			if (selected != null && selected == lastTapped
					&& event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
				lastTapped = null;
				listener.onDoubleTap(selected, point);
				selected = null;
				return true;
			}
			lastTapped = selected;
			lastDownTime = event.getEventTime();
			track(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			track(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			track(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null) {
				float oldX = midX, oldY = midY, oldSpan = span, oldAngle = angle;
				boolean pinch = twoFingers;
				track(event, -1);
				pinch = pinch && twoFingers && oldSpan > 0;
				listener.onMove(selected, midX - oldX, midY - oldY, pinch ? span / oldSpan : 1,
						pinch ? angle - oldAngle : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			break;
		}
		return selected != null;
	}

	/** Takes the midpoint, span and angle of the first two pointers other than skip. */
	private void track(MotionEvent event, int skip) {
		float[] x = new float[2], y = new float[2];
		int n = 0;
		for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
			if (i != skip) {
				x[n] = event.getX(i);
				y[n++] = event.getY(i);
			}
		}
		twoFingers = n == 2;
		if (!twoFingers) {
			x[1] = x[0];
			y[1] = y[0];
		}
		midX = (x[0] + x[1]) / 2;
		midY = (y[0] + y[1]) / 2;
		span = (float) Math.hypot(x[1] - x[0], y[1] - y[0]);
		angle = (float) Math.toDegrees(Math.atan2(y[1] - y[0], x[1] - x[0]));
	}
}
