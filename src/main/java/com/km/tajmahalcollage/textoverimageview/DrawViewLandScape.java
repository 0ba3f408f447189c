package com.km.tajmahalcollage.textoverimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.km.tajmahalcollage.EditLandscapeScreen;
import com.km.tajmahalcollage.utils.CustomTouch;
import com.km.tajmahalcollage.utils.ImageObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The collage canvas. Layers, bottom to top: photos, the frame bitmap, stickers and text,
 * free-hand strokes, the add buttons of the holes that have no photo.
 */
public class DrawViewLandScape extends View implements CustomTouch.Listener {

	public interface TapListener {
		void onDoubleTapListener(Object object, CustomTouch.PointInfo point);
	}

	public interface ClickListener {
		/** choice is the 1-based hole whose add button was tapped. */
		void onClickListener(int layout, int choice);
	}

	private static final Paint BITMAP_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** Where the frame bitmap is drawn: fitted into the view keeping its aspect, centred. */
	public RectF dest = new RectF();
	/** The margins around dest: left equals right, top equals bottom. */
	public RectF gapRect = new RectF();
	/** No add button is drawn while this is true. */
	public boolean isSaveClicked;

	private Bitmap bitmap;
	// Photos are added from background tasks while the view draws.
	private final List<ImageObject> images = new CopyOnWriteArrayList<ImageObject>();
	private ImageObject current;
	private final CustomTouch touch = new CustomTouch(this);
	private TapListener tapListener;
	private ClickListener clickListener;

	private boolean freeHandDrawMode;
	private int brushSize;
	private int drawColor;
	private final List<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
	private Path stroke;

	private int layout;
	private Bitmap button;
	private Point displaySize;
	private final Set<Integer> hiddenButtons = Collections.synchronizedSet(new HashSet<Integer>());

	public DrawViewLandScape(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitDest(getWidth(), getHeight());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitDest(w, h);
	}

	private void fitDest(int width, int height) {
		if (bitmap == null || width == 0 || height == 0) {
			return;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		float gapX = (width - bitmap.getWidth() * scale) / 2;
		float gapY = (height - bitmap.getHeight() * scale) / 2;
		dest.set(gapX, gapY, width - gapX, height - gapY);
		gapRect.set(gapX, gapY, gapX, gapY);
	}

	public void setFreHandDrawMode(boolean freeHandDrawMode) {
		this.freeHandDrawMode = freeHandDrawMode;
	}

	public void setBrushSize(int brushSize) {
		this.brushSize = brushSize;
	}

	public void setDrawColor(int drawColor) {
		this.drawColor = drawColor;
	}

	public void setOnTapListener(TapListener tapListener) {
		this.tapListener = tapListener;
	}

	public void setOnButtonClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Shows button on each hole of the frame, once the frame exists. displaySize is the size that
	 * EditLandscapeScreen.mapPoints maps into.
	 */
	public void addButtons(int layout, Bitmap button, Point displaySize) {
		this.layout = layout;
		this.button = button;
		this.displaySize = displaySize;
	}

	/** Shows the add button of hole index, 0-based. */
	public void addButton(int index) {
		hiddenButtons.remove(index);
	}

	public void removeButton(int index) {
		hiddenButtons.add(index);
	}

	/** The object that the next loadImages places. */
	public void init(Object object) {
		current = (ImageObject) object;
	}

	/**
	 * Places the object: a photo covers rect, anything else is centred on it at its own size. A
	 * null rect puts it at the view's centre at its own size.
	 */
	public void loadImages(Context context, RectF rect) {
		if (rect == null) {
			current.setPosition(getWidth() / 2f, getHeight() / 2f, 1);
		} else {
			float scale = current instanceof Image ? Math.max(rect.width() / current.getWidth(),
					rect.height() / current.getHeight()) : 1;
			current.setPosition(rect.centerX(), rect.centerY(), scale);
		}
		images.add(current);
	}

	/** Places a sticker at its own size, centred on centre. */
	public void loadImages(Context context, boolean sticker, int[] centre) {
		current.setPosition(centre[0], centre[1], 1);
		images.add(current);
	}

	public void delete(Object object) {
		images.remove(object);
	}

	public List<ImageObject> getImages() {
		return images;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (ImageObject image : images) {
			if (image instanceof Image) {
				canvas.save();
				RectF clip = clipOf((Image) image);
				if (clip != null) {
					canvas.clipRect(clip);
				}
				image.draw(canvas);
				canvas.restore();
			}
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, dest, BITMAP_PAINT);
		}
		for (ImageObject image : images) {
			if (!(image instanceof Image)) {
				image.draw(canvas);
			}
		}
		for (Pair<Path, Paint> drawn : strokes) {
			canvas.drawPath(drawn.first, drawn.second);
		}
		if (!isSaveClicked && buttonsShown()) {
			float[][] holes = EditLandscapeScreen.getArrayForLayout();
			for (int i = 0; i < holes.length; i++) {
				if (!hiddenButtons.contains(i)) {
					canvas.drawBitmap(button, null, buttonRect(holes[i]), null);
				}
			}
		}
	}

	/** Where a clipped photo shows, in view coordinates; null for an unclipped one. */
	private RectF clipOf(Image image) {
		if (!image.isClipping()) {
			return null;
		}
		RectF clip = new RectF(image.getOriginalRect());
		clip.offset(dest.left, dest.top);
		return clip;
	}

	private boolean buttonsShown() {
		return button != null && bitmap != null && EditLandscapeScreen.frameInfo != null;
	}

	/** The add button centred on a hole's centre in frame-bitmap pixels, mapped as mapPoints maps. */
	private RectF buttonRect(float[] hole) {
		float x = hole[0] * (displaySize.x - 2 * gapRect.left) / bitmap.getWidth() + gapRect.left;
		float y = hole[1] * (displaySize.y - 2 * gapRect.top) / bitmap.getHeight() + gapRect.top;
		return new RectF(x - button.getWidth() / 2f, y - button.getHeight() / 2f,
				x + button.getWidth() / 2f, y + button.getHeight() / 2f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && clickButton(event.getX(), event.getY())) {
			return true;
		}
		boolean handled = freeHandDrawMode ? drawStroke(event) : touch.onTouchEvent(event);
		invalidate();
		return handled;
	}

	private boolean clickButton(float x, float y) {
		if (!buttonsShown()) {
			return false;
		}
		float[][] holes = EditLandscapeScreen.getArrayForLayout();
		for (int i = 0; i < holes.length; i++) {
			if (!hiddenButtons.contains(i) && buttonRect(holes[i]).contains(x, y)) {
				clickListener.onClickListener(layout, i + 1);
				return true;
			}
		}
		return false;
	}

	/** A stroke keeps the brush size and colour in force when it began. */
	private boolean drawStroke(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(brushSize);
			paint.setColor(drawColor);
			stroke = new Path();
			stroke.moveTo(event.getX(), event.getY());
			strokes.add(new Pair<Path, Paint>(stroke, paint));
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			stroke.lineTo(event.getX(), event.getY());
		}
		return true;
	}

	@Override
	public Object getObjectAt(CustomTouch.PointInfo point) {
		float x = point.getX(), y = point.getY();
		Object top = null, photo = null;
		for (ImageObject image : images) {
			if (!image.contains(x, y)) {
				continue;
			}
			if (!(image instanceof Image)) {
				top = image;
			} else {
				RectF clip = clipOf((Image) image);
				if (clip == null || clip.contains(x, y)) {
					photo = image;
				}
			}
		}
		return top != null ? top : photo;
	}

	@Override
	public void onMove(Object object, float dx, float dy, float scale, float degrees) {
		((ImageObject) object).moveBy(dx, dy, scale, degrees);
	}

	@Override
	public void onDoubleTap(Object object, CustomTouch.PointInfo point) {
		tapListener.onDoubleTapListener(object, point);
	}
}
