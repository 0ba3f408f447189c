/*
 * Drives the landscape collage screen under Robolectric with touches on drawView, clicks and faked
 * gallery results, then checks bitmaps, saved files, toasts and preferences. open builds the
 * activity with background tasks run inline on the calling thread, so their results wait on the
 * main looper until idle runs them. Helpers map frame-bitmap pixels to view points through
 * drawView.dest, send multi-pointer MotionEvents and render the view into an offscreen bitmap.
 * placedByWorkers swaps in a threaded executor that records how many objects drawView holds as
 * each task ends, showing whether a photo is placed in the background or later on the main thread.
 */
package com.km.tajmahalcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.km.tajmahalcollage.textoverimageview.DrawViewLandScape;
import com.km.tajmahalcollage.textoverimageview.Image;
import com.km.tajmahalcollage.utils.ImageObject;
import com.km.tajmahalcollage.utils.PreferenceUtil;
import com.km.tajmahalcollage.utils.TextObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditLandscapeScreenTest {

	private ActivityController<EditLandscapeScreen> controller;
	private EditLandscapeScreen activity;
	private DrawViewLandScape drawView;

	@Before
	public void open() {
		// Background tasks run at once; their results wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup runs create, start and resume, so the frame-building task has been started but its
		// result is still queued.
		controller = Robolectric.buildActivity(EditLandscapeScreen.class).setup();
		activity = controller.get();
		// Delivers the queued task results, among them the frame bitmap, before any test looks at
		// drawView.
		idle();
		drawView = activity.findViewById(R.id.drawView);
	}

	@Test
	public void openShowsTheFrameWithHeartHolesAndAnAddButtonInEach() {
		Bitmap frame = drawView.getBitmap();
		Bitmap screen = render();
		// The default frame has two holes.
		for (int i = 0; i < 2; i++) {
			RectF hole = hole(i);
			// The hole's centre is cut out of the frame bitmap.
			assertEquals(0, Color.alpha(frame.getPixel((int) hole.centerX(), (int) hole.centerY())));
			// the heart's dip at the top centre of its rect stays frame
			assertEquals(255, Color.alpha(frame.getPixel((int) hole.centerX(), (int) hole.top + 40)));
			// On screen the hole centre is opaque only because the add button is drawn there while
			// the hole has no photo.
			assertEquals(255, Color.alpha(screen.getPixel((int) viewX(hole.centerX()), (int) viewY(hole.centerY()))));
		}
		// A corner away from any hole keeps the frame.
		assertEquals(255, Color.alpha(frame.getPixel(5, 5)));
		// The font size spinner offers exactly five sizes.
		assertEquals(5, ((Spinner) activity.findViewById(R.id.spinnerFontSize)).getCount());
		assertTrue(((Spinner) activity.findViewById(R.id.spinnerFontFace)).getCount() > 0);
	}

	@Test
	public void aShapeClickRebuildsTheFrameOnlyForAnotherShape() {
		View shapes = activity.findViewById(R.id.layoutShapeselection);
		activity.findViewById(R.id.txtView_shapeSelection).performClick();
		assertEquals(View.VISIBLE, shapes.getVisibility());
		Bitmap heart = drawView.getBitmap();
		((ViewGroup) shapes).getChildAt(1).performClick();
		idle();
		// Child 1 is the shape already in use, so the very same bitmap object is kept and nothing
		// is rebuilt.
		assertSame(heart, drawView.getBitmap());

		((ViewGroup) shapes).getChildAt(2).performClick();
		idle();
		Bitmap star = drawView.getBitmap();
		// Child 2, the star, builds a new frame bitmap and hides the shape list.
		assertNotSame(heart, star);
		assertEquals(View.GONE, shapes.getVisibility());
		RectF hole = hole(0);
		// Where the heart keeps frame at top + 40, the star is cut out.
		assertEquals(0, Color.alpha(star.getPixel((int) hole.centerX(), (int) hole.top + 40)));
		// Near the rect's corner the star leaves the frame in place.
		assertEquals(255, Color.alpha(star.getPixel((int) hole.left + 5, (int) hole.top + 5)));
	}

	@Test
	public void aPickedPhotoShowsInItsHoleInsteadOfTheButton() throws IOException {
		List<Integer> placedByWorkers = placedByWorkers();
		Intent pick = placePhoto(0, photo());
		// The one background task ended with drawView still empty, so the photo is added
		// afterwards on the main thread.
		assertEquals(Arrays.asList(0), placedByWorkers);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Image image = (Image) drawView.getImages().get(0);
		// A photo picked for a single hole is clipped to that hole.
		assertTrue(image.isClipping());
		int shown = render().getPixel((int) viewX(hole(0).centerX()), (int) viewY(hole(0).centerY()));
		// The red photo now shows at the hole centre in place of the button.
		assertTrue(Color.red(shown) > 200 && Color.green(shown) < 60);

		File notAPicture = new File(activity.getCacheDir(), "note.jpg");
		// An empty file with a picture's name cannot be decoded.
		new FileOutputStream(notAPicture).close();
		placePhoto(1, notAPicture.getPath());
		assertEquals(activity.getString(R.string.image_cannot_loaded), ShadowToast.getTextOfLatestToast());
		// The failed pick shows a toast and adds nothing, so only the first photo remains.
		assertEquals(1, drawView.getImages().size());
	}

	@Test
	public void oneFingerDragsAPhotoInsideItsHoleAndTwoFingersScaleIt() throws IOException {
		placePhoto(0, photo());
		ImageObject image = drawView.getImages().get(0);
		float x = image.getCenterX(), y = image.getCenterY(), scale = image.getScale();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 100, y + 10);
		touch(MotionEvent.ACTION_UP, x + 100, y + 10);
		// One finger moves the centre by exactly the finger's delta, 100 and 10.
		assertEquals(x + 100, image.getCenterX(), 0.01);
		assertEquals(y + 10, image.getCenterY(), 0.01);
		// clipped to its own hole, it does not show through the next one
		assertEquals(0, Color.alpha(render().getPixel((int) viewX(hole(1).centerX() - 80),
				(int) viewY(hole(1).centerY()))));

		// Moves the clock past the double-tap timeout, so the next down on the same photo is not
		// taken as a double tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_DOWN, x + 80, y);
		// A second finger goes down 40 pixels from the first; the first down at x + 80 hits the
		// photo, whose centre is now at x + 100.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x + 80, y, x + 120, y);
		// The span grows from 40 to 80 while the midpoint stays at x + 100, so the photo only
		// scales, by 80 / 40 = 2.
		touch(MotionEvent.ACTION_MOVE, x + 60, y, x + 140, y);
		assertEquals(2 * scale, image.getScale(), 0.01);
	}

	@Test
	public void aDoubleTapOffersToRemoveAPhotoAndItsButtonComesBack() throws IOException {
		placePhoto(0, photo());
		float x = viewX(hole(0).centerX()), y = viewY(hole(0).centerY());
		// Both taps use the same clock time, so the second down falls within the double-tap
		// timeout on the same photo.
		tap(x, y);
		tap(x, y);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Choose your option", shadowOf(dialog).getTitle());
		// Item 0 removes the photo.
		shadowOf(dialog).clickOnItem(0);
		assertTrue(drawView.getImages().isEmpty());
		tap(x, y);
		// With the photo gone, the hole's add button is back, and tapping it opens the gallery
		// again.
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void doneAddsTheTypedNameAsTextAndAnEmptyNameIsRefused() {
		activity.findViewById(R.id.tv_addtext).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_text_view).getVisibility());
		EditText name = activity.findViewById(R.id.editTextEnterName);
		name.setText("Agra");
		activity.findViewById(R.id.buttonDone_add_text).performClick();
		assertTrue(drawView.getImages().get(0) instanceof TextObject);
		// Done also stores the typed name.
		assertEquals("Agra", PreferenceUtil.getName(activity));

		name.setText("");
		activity.findViewById(R.id.buttonDone_add_text).performClick();
		assertEquals("Please Add Name. ", ShadowToast.getTextOfLatestToast());
		// An empty name is refused with a toast and adds no object.
		assertEquals(1, drawView.getImages().size());
	}

	@Test
	public void aTappedStickerIsPutAtTheCentre() {
		activity.findViewById(R.id.tv_addSticker).performClick();
		ViewGroup strip = activity.findViewById(R.id.linearLayout_body);
		// The strip holds one image for each of the three stickers.
		assertEquals(3, strip.getChildCount());
		strip.getChildAt(1).performClick();
		ImageObject sticker = drawView.getImages().get(0);
		assertFalse(sticker instanceof Image || sticker instanceof TextObject);
		// A sticker is placed at its own size at the view's centre.
		assertEquals(drawView.getWidth() / 2, sticker.getCenterX(), 0.01);
		assertEquals(drawView.getHeight() / 2, sticker.getCenterY(), 0.01);
	}

	@Test
	public void freeHandStrokesDrawInTheChosenColourAndSize() {
		activity.findViewById(R.id.tv_drawonimage).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.draw_text_tool).getVisibility());
		((SeekBar) activity.findViewById(R.id.seekbar_brushsize)).setProgress(20);
		// Colour and size are set before the stroke starts, since a stroke keeps the brush in
		// force when it began.
		activity.changeColor(Color.BLUE);
		touch(MotionEvent.ACTION_DOWN, 100, 60);
		touch(MotionEvent.ACTION_MOVE, 300, 60);
		touch(MotionEvent.ACTION_UP, 300, 60);
		Bitmap screen = render();
		// The 20-pixel brush covers y 50 to 70 around the line at y 60, so y 68 is blue and y 75
		// is not.
		assertEquals(Color.BLUE, screen.getPixel(200, 68));
		assertTrue(screen.getPixel(200, 75) != Color.BLUE);
		assertEquals(20, PreferenceUtil.getBrushSize(activity));
		activity.findViewById(R.id.buttonDone_drawtool).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.draw_text_tool).getVisibility());
	}

	@Test
	public void saveWritesTheFrameAsDrawnOnlyWhenEveryHoleHasAPhoto() throws IOException {
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		placePhoto(0, photo());
		activity.findViewById(R.id.tv_save).performClick();
		idle();
		assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
		// With one of the two holes empty, saving shows a toast and writes no file.
		assertEquals(0, camera.list().length);

		placePhoto(1, photo());
		activity.findViewById(R.id.tv_save).performClick();
		idle();
		assertEquals("Frame saved successfully to Gallery.", ShadowToast.getTextOfLatestToast());
		File[] saved = camera.listFiles();
		assertEquals(1, saved.length);
		// Saved files are named Taj, then digits, then .jpg.
		assertTrue(saved[0].getName().matches("Taj\\d+\\.jpg"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), size);
		// The picture has the size that the frame is drawn at on screen, not the frame bitmap's
		// size.
		assertEquals((int) drawView.dest.width(), size.outWidth);
		assertEquals((int) drawView.dest.height(), size.outHeight);
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver())
				.getInsertStatements();
		ContentValues registered = inserts.get(inserts.size() - 1).getContentValues();
		// The last MediaStore insert registers the saved file's path, so the gallery can list it.
		assertEquals(saved[0].getPath(), registered.getAsString(MediaStore.Images.Media.DATA));
	}

	@Test
	public void withoutACameraFolderPicturesAreSavedToPictures() {
		// No DCIM/Camera folder exists in this test, so the Pictures folder is used instead.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				activity.getCameraDirectory());
	}

	@Test
	public void aListOfPhotosIsAddedBorderedAndUnclipped() throws IOException {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(photo(), photo()));
		List<Integer> placedByWorkers = placedByWorkers();
		// Answers a multi-photo pick with a "list" extra of two paths.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("list", list));
		idle();
		// One background task ran for the whole list, and drawView was still empty when it ended.
		assertEquals(Arrays.asList(0), placedByWorkers);
		assertEquals(2, drawView.getImages().size());
		for (ImageObject image : drawView.getImages()) {
			// Photos from a list are not clipped to holes and are centred horizontally in the
			// view.
			assertFalse(((Image) image).isClipping());
			assertEquals(drawView.getWidth() / 2, image.getCenterX(), 0.01);
		}
	}

	@Test
	public void backFinishesAndTheEndResetsTheTextSettings() {
		PreferenceUtil.setName(activity, "Agra");
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		controller.destroy();
		// Destroying the screen resets the stored name to its default.
		assertEquals("Brightleaf", PreferenceUtil.getName(activity));
	}

	@Test
	public void decodingSamplesBySidesMatchedAfterRotationInPowersOfTwo() throws IOException {
		// A 2000 by 1000 picture fitted to 1000 by 250 with normal orientation is sampled by 2.
		assertEquals(2, sample(2000, 1000, 1000, 250, ExifInterface.ORIENTATION_NORMAL));
		// A 90-degree turn swaps the sides before they are compared, and the same numbers then
		// need no sampling.
		assertEquals(1, sample(2000, 1000, 1000, 250, ExifInterface.ORIENTATION_ROTATE_90));
		// Square pictures of these sides fitted to 100 by 100, each paired with the power of two
		// expected, for example 800 gives 4 and 50 gives 1.
		int[][] snapped = { { 2000, 16 }, { 1200, 8 }, { 800, 4 }, { 600, 4 }, { 300, 2 }, { 150, 2 }, { 50, 1 } };
		for (int[] expected : snapped) {
			assertEquals(expected[1], sample(expected[0], expected[0], 100, 100, 0));
		}

		String path = photo();
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap rotated = EditLandscapeScreen.getBitmapFromPath(activity, 1000, 1000, path);
		assertEquals(300, rotated.getWidth());
		// The 400 by 300 photo marked as turned 90 degrees decodes as 300 by 400.
		assertEquals(400, rotated.getHeight());
	}

	private static int sample(int width, int height, int reqWidth, int reqHeight, int orientation) {
		// Only the out sizes are set, as a bounds-only decode would set them.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return EditLandscapeScreen.calculateInSampleSize(options, reqWidth, reqHeight, orientation);
	}

	/** Runs background tasks on a worker; each adds how many objects drawView holds when it ends. */
	private List<Integer> placedByWorkers() {
		List<Integer> placed = new ArrayList<Integer>();
		// Each task runs on its own thread, and the test waits for it before reading the object
		// count.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Thread worker = new Thread(task);
			worker.start();
			try {
				worker.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			placed.add(drawView.getImages().size());
		});
		return placed;
	}

	/** Taps hole i's add button and answers the gallery with path. */
	private Intent placePhoto(int i, String path) {
		// Taps the button at hole i's centre, which starts the gallery pick.
		tap(viewX(hole(i).centerX()), viewY(hole(i).centerY()));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://media/external/images/media/" + i);
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { path } });
		// A cursor for the URI returns path in the DATA column, so the screen can resolve the
		// picked URI to a file.
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Runs the queued decode result on the main looper, so the photo is in drawView on return.
		idle();
		return pick;
	}

	/** A red 400 by 300 JPEG. */
	private String photo() throws IOException {
		// Written to the activity's cache dir as a JPEG at quality 100, so it decodes as a plain
		// red picture.
		File file = File.createTempFile("photo", ".jpg", activity.getCacheDir());
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getPath();
	}

	private static RectF hole(int i) {
		// Hole i's rect in frame-bitmap pixels, taken from the frame currently in use.
		return EditLandscapeScreen.frameInfo.getRects().get(i);
	}

	private float viewX(float frameX) {
		// Maps a frame-bitmap x to the view: a bitmap 800 wide drawn 400 wide from left 40 puts x
		// 400 at 240.
		return drawView.dest.left + frameX * drawView.dest.width() / drawView.getBitmap().getWidth();
	}

	private float viewY(float frameY) {
		return drawView.dest.top + frameY * drawView.dest.height() / drawView.getBitmap().getHeight();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Sends drawView an event with a pointer at each x, y pair. */
	private void touch(int action, float... xy) {
		// The varargs hold x, y pairs, one pair per pointer; ids run from 0.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time and event time are both the current clock, which CustomTouch reads to detect
		// double taps.
		long now = SystemClock.uptimeMillis();
		// Dispatches the event through the view, so onTouchEvent and the button check run as they
		// would for a real touch.
		drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private Bitmap render() {
		// Draws the whole view, photos, frame, stickers, strokes and buttons, into an offscreen
		// bitmap of the view's size.
		Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
		drawView.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void idle() {
		// Runs every message waiting on the main looper, including background task results.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
