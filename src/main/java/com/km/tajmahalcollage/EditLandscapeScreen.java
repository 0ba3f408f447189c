/*
 * Runs a landscape collage editor. A background task builds the chosen frame as a bitmap with
 * transparent shape cut-outs and hands it to the DrawViewLandScape canvas, whose slot buttons open
 * the gallery so each picked photo is decoded, scaled into its slot and clipped there. Text,
 * stickers and freehand drawing are added as further objects on the same view, and text settings
 * pass through PreferenceUtil between the editor panel and addTextOnView. The static frameInfo
 * links the frame task to slot placement and tap hit-testing, so those depend on the frame having
 * loaded. Saving goes ahead only when the count of Image objects on the view equals the requested
 * photo count; the view is then rendered, cropped to its non-empty pixels and written as a JPEG
 * registered in the MediaStore.
 */
package com.km.tajmahalcollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.tajmahalcollage.framework.FrameInfo;
import com.km.tajmahalcollage.framework.FramesAndCordinateManager;
import com.km.tajmahalcollage.framework.TransparentCreatorUtil;
import com.km.tajmahalcollage.listener.DialogActionListener;
import com.km.tajmahalcollage.listener.EffectSelectListener;
import com.km.tajmahalcollage.textoverimageview.DrawViewLandScape;
import com.km.tajmahalcollage.textoverimageview.Image;
import com.km.tajmahalcollage.utils.CustomTouch;
import com.km.tajmahalcollage.utils.FontManager;
import com.km.tajmahalcollage.utils.ImageObject;
import com.km.tajmahalcollage.utils.PreferenceUtil;
import com.km.tajmahalcollage.utils.TextObject;
import com.km.tajmahalcollage.utils.UtilUIEffectMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as the click, tap, dialog and sticker-selection listener, so the view's callbacks and the
 * sticker menu all route back into this activity.
 */
public class EditLandscapeScreen extends Activity implements
View.OnClickListener, DrawViewLandScape.TapListener,
DrawViewLandScape.ClickListener, DialogActionListener, EffectSelectListener {

	private static final String TAG = "KM";
	protected int brushSize;
	private DrawViewLandScape drawView;
	private TextView tvAddtext, tvDrawOnImage, tvSave;
	private ImageView currentColorView;
	private SeekBar seekbarBrush;
	private ImageView mBtnDone;
	public static final int REQUEST_GALLERY_IMAGE = 1;
	/**
	 * 1-based slot number set by onClickListener; lenghtyTask reads it as choice - 1 to pick both
	 * the frame rect and the button to remove.
	 */
	private int choice;
	/**
	 * Screen size in pixels; it sizes decoded slot photos (half of each side) and is the screen
	 * space used by mapPoints.
	 */
	private Point point;
	private int mDrawColor = Color.WHITE;
	/**
	 * Drawable of the cut-out shape passed to the frame task; each shape handler changes it and
	 * rebuilds the frame.
	 */
	private int mShapeResId;
	private ProgressDialog mProgressDialog;
	private HorizontalScrollView mScrollStickerView;
	private TextView mTVAddSticker;
	private View layoutShapeselection;
	private TextView buttonShapeSelection;

	/*
	 * Add Text Attributes
	 * */

	private View mViewTextEditor;

	private EditText mEditTextEnterName;
	/**
	 * Text color from the text picker; it is stored to preferences only when the Done button is
	 * pressed.
	 */
	private int mColor;
	private TextView mTextViewPreview;
	private Typeface mTypeFace;
	private Spinner mSpinnerFontSize, mSpinnerFontFace;
	private ArrayList<String> mListFontFaceName, mListFontSize;
	private String[] fontSizeArray;
	/**
	 * Index of the frame within the list loaded for noOfPhoto, read once from the intent and
	 * reused whenever the shape changes.
	 */
	private int selectedIndex = 0;
	private int resourceID = 0;
	/**
	 * Assigned on the frame task's background thread; lenghtyTask, lenghtyAddTask and
	 * getArrayForLayout read it and so depend on that task having finished.
	 */
	public static FrameInfo frameInfo;
	/**
	 * Photo count from the intent, 2 when absent; it selects the frame set and is the number of
	 * Image objects required before saving.
	 */
	int noOfPhoto;

	private View mFreeHandDrawView;

	private ArrayList<String> imagePaths;
	private ProgressDialog pd = null;

	private String[] customFontName;

	private String[] customFontPath;

	/**
	 * Font name to file path; the face spinner lists only the keys whose path is non-empty.
	 */
	private HashMap<String, String> mFontPaths;

	/**
	 * Recomputed on each save press as the number of Image objects currently on the view.
	 */
	int numberOfTransparentArea;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_land_screen);

		numberOfTransparentArea = 0;
		mShapeResId = R.drawable.heart;

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving Image...");
		mProgressDialog.setCancelable(false);
		pd = new ProgressDialog(this);
		pd.setMessage("Loading Images...");
		pd.setCancelable(false);

		// Looked up here, before initViews attaches the sticker click listener to mTVAddSticker.
		mScrollStickerView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollbar_stickers);
		mTVAddSticker = (TextView) findViewById(R.id.tv_addSticker);
		layoutShapeselection = findViewById(R.id.layoutShapeselection);
		buttonShapeSelection = (TextView) findViewById(R.id.txtView_shapeSelection);

		mViewTextEditor = findViewById(R.id.add_text_view);

		// Closes the other panels, turns freehand drawing off and toggles the shape picker; the
		// views it touches are assigned in initViews, which runs before any click can arrive.
		buttonShapeSelection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawView.setFreHandDrawMode(false);
				mViewTextEditor.setVisibility(View.GONE);
				mFreeHandDrawView.setVisibility(View.GONE);
				mScrollStickerView.setVisibility(View.GONE);

				tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_text_normal, 0, 0);
				tvDrawOnImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_draw_normal, 0, 0);
				buttonShapeSelection.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.btn_changeshape_selected, 0, 0);

				tvAddtext.setTextColor(getResources().getColor(R.color.white));
				tvDrawOnImage.setTextColor(getResources().getColor(R.color.white));
				buttonShapeSelection.setTextColor(getResources().getColor(R.color.green));

				if(layoutShapeselection.isShown())
					layoutShapeselection.setVisibility(View.GONE);
				else
					layoutShapeselection.setVisibility(View.VISIBLE);
			}
		});

		initViews();

		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("EditLandscapeScreen");
		t.send(new HitBuilders.AppViewBuilder().build());

		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	/**
	 * With an ad ready, Back shows it, finishes the activity and consumes the key by returning
	 * true; otherwise the default handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean  result = false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (AdMobManager.isReady(getApplication())) {
				result = true;
				AdMobManager.show();
				finish();
			}else{
				result = super.onKeyDown(keyCode, event);
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	};

	/**
	 * Display.getSize does not exist on very old API levels; the NoSuchMethodError fallback reads
	 * the deprecated width and height instead.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	private void initViews() {
		drawView = (DrawViewLandScape) findViewById(R.id.drawView);

		// get window manager to get default display
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		point = getDisplaySize(display);

		drawView.setFreHandDrawMode(false);
		drawView.setOnTapListener(this);
		drawView.setBrushSize(PreferenceUtil.getBrushSize(this));
		drawView.setDrawColor(Color.parseColor("#FFFFFF"));
		drawView.setOnButtonClickListener(this);

		tvAddtext = (TextView) findViewById(R.id.tv_addtext);
		tvDrawOnImage = (TextView) findViewById(R.id.tv_drawonimage);
		mFreeHandDrawView = findViewById(R.id.draw_text_tool);

		tvSave = (TextView) findViewById(R.id.tv_save);
		tvAddtext.setOnClickListener(this);
		tvDrawOnImage.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		mTVAddSticker.setOnClickListener(this);

		addStickersOnView();

		tvSave.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {

				case MotionEvent.ACTION_DOWN:{
					tvSave.setTextColor(getResources()
							.getColor(R.color.green));
					break;
				}

				case MotionEvent.ACTION_UP: {
					tvSave.setTextColor(getResources()
							.getColor(R.color.white));
				}

				}
				return false;
			}
		});

		// Decoded at raw resource size and used as the face of every add-photo button.
		Bitmap bg_btn = getBitmap(R.drawable.btn_addphoto_normal, false);
		
		selectedIndex = getIntent().getIntExtra("frameindex", 0);
		noOfPhoto = getIntent().getIntExtra("noOfPhoto", 2);
		Log.v("value","editscreen "+ noOfPhoto);
		// execute returns at once, so the slot buttons below are added before the frame bitmap
		// arrives in the task's onPostExecute.
		new TransparentCreatorAsync().execute(selectedIndex);

		drawView.addButtons(resourceID, bg_btn, point);

		// Both lists must exist before init, whose spinners build their adapters from them.
		populateFontSizeData();
		populateFontFaceData();

		init();
		initDialog(brushSize, mDrawColor);

	}

	/**
	 * Sets up the freehand panel: a brush seekbar from 0 to 50 starting at the stored size, a draw
	 * color picker, and a Done button that only hides the panel.
	 */
	private void initDialog(int seekprogress, int color) {

		Log.v("size","initDialog "+seekprogress );
		seekbarBrush = (SeekBar) findViewById(R.id.seekbar_brushsize);
		seekbarBrush.setMax(50);
		seekbarBrush.setProgress(PreferenceUtil.getBrushSize(this));

		seekbarBrush
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				Log.v("size","onProgressChanged"+progress );
				// Each change is persisted and applied to the view at once, so a drag writes the
				// preference on every step.
				changeBrushSize(progress);
			}
		});

		currentColorView = (ImageView) findViewById(R.id.color_picker_draw_tool);
		currentColorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openColorPickerDialog(color);
			}
		});

		mBtnDone = (ImageView) findViewById(R.id.buttonDone_drawtool);
		mBtnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFreeHandDrawView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Draw color picker; OK passes the new color to changeColor, and cancel leaves the color
	 * unchanged.
	 */
	public void openColorPickerDialog(int color) {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color,
				false, new AmbilWarnaDialog.OnAmbilWarnaListener() {

			@Override
			public void onOk(AmbilWarnaDialog dialog, int newcolor) {

				EditLandscapeScreen.this.changeColor(newcolor);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
				// cancel was selected by the user
			}

		});

		dialog.show();
	}

	/**
	 * mTextViewPreview has to be found before the spinners and color picker below are set up,
	 * because their setup writes to it.
	 */
	private void init(){

		mTypeFace = FontManager.getCustomFontFace(this);
		mTextViewPreview = (TextView)findViewById(R.id.textViewPreview);

		TextView txtViewColor = (TextView)findViewById(R.id.textView_currentcolor);
		txtViewColor.setTypeface(mTypeFace);

		initFontSizeSpinner();

		initFontFaceSpinner();

		initAddNameEditText();
		initDoneButton();
		initColorPicker();
	}


	/**
	 *
	 * Preview should change with EditText
	 *
	 */

	private void changePreviewText(){

		mTextViewPreview.setText(mEditTextEnterName.getText().toString());
	}


	/**
	 * The adapter lists the sorted font names, and the selection is restored from the stored
	 * spinner position, which refers to that sorted order.
	 */
	private void initFontFaceSpinner() {

		mSpinnerFontFace = (Spinner)findViewById(R.id.spinnerFontFace);
		CustomAdapter fontFaceAdapter = new CustomAdapter(this,R.layout.spinner_row, mListFontFaceName,true,mFontPaths);
		mSpinnerFontFace.setAdapter(fontFaceAdapter);
		mSpinnerFontFace.setSelection(PreferenceUtil.getFontFaceSpinnerPosition(this));
		mSpinnerFontFace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String fontFace = parent.getItemAtPosition(position).toString();
				// The chosen name is mapped back to its path; a null typeface leaves the preview
				// font as it was, but the preview text is still refreshed.
				String fontPath = mFontPaths.get(fontFace);
				Typeface tf = FontManager.getTypeFace(EditLandscapeScreen.this, fontPath);
				if(tf!=null){
					mTextViewPreview.setTypeface(tf);
				}
				changePreviewText();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	private void initFontSizeSpinner() {

		mSpinnerFontSize = (Spinner)findViewById(R.id.spinnerFontSize);
		CustomAdapter fontSizeAdapter = new CustomAdapter(this,R.layout.spinner_row, mListFontSize,false,fontSizeArray);
		mSpinnerFontSize.setAdapter(fontSizeAdapter);
		mSpinnerFontSize.setSelection(PreferenceUtil.getFontSizeSpinnerPosition(this));
		mSpinnerFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Items come from R.array.fontSize and are parsed as sizes in sp, so each entry
				// has to be numeric.
				float fontSize = Float.parseFloat(parent.getItemAtPosition(position).toString());
				mTextViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Prefilled with the stored name. Clearing the field clears the stored name at once, while a
	 * non-empty name is stored only by the Done button.
	 */
	private void initAddNameEditText() {

		mEditTextEnterName = (EditText)findViewById(R.id.editTextEnterName);
		mEditTextEnterName.setText(PreferenceUtil.getName(this));
		mEditTextEnterName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				changePreviewText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(mEditTextEnterName.getText().toString().equals("")){
					PreferenceUtil.setName(EditLandscapeScreen.this,"");
				}
			}
		});

	}


	private void initDoneButton() {

		ImageView buttonDone = (ImageView)findViewById(R.id.buttonDone_add_text);
		buttonDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty text is rejected with a toast and the panel stays open.
				if(mEditTextEnterName.getText().toString().length()>0){

					// All settings are written before addTextOnView, which reads the name, size,
					// font path and color back from preferences rather than from the widgets.
					PreferenceUtil.setName(EditLandscapeScreen.this,mEditTextEnterName.getText().toString());
					PreferenceUtil.setFontSize(EditLandscapeScreen.this,mSpinnerFontSize.getSelectedItem().toString());
					PreferenceUtil.setFontFaceName(EditLandscapeScreen.this,mSpinnerFontFace.getSelectedItem().toString());
					PreferenceUtil.setFontFacePath(EditLandscapeScreen.this,mFontPaths.get(mSpinnerFontFace.getSelectedItem().toString()));
					PreferenceUtil.setFontSizeSpinnerPosition(EditLandscapeScreen.this,mSpinnerFontSize.getSelectedItemPosition());
					PreferenceUtil.setFontFaceSpinnerPosition(EditLandscapeScreen.this,mSpinnerFontFace.getSelectedItemPosition());
					PreferenceUtil.setFontColor(EditLandscapeScreen.this,mColor);

					addTextOnView();
				 
					mViewTextEditor.setVisibility(View.GONE);
				}else{
					Toast.makeText(EditLandscapeScreen.this, "Please Add Name. ", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/**
	 * Copies the font-size string array into the list behind the size spinner.
	 */
	private void populateFontSizeData() {

		fontSizeArray = getResources().getStringArray(R.array.fontSize);
		mListFontSize = new ArrayList<String>();
		for (int i = 0; i < fontSizeArray.length; i++) {

			mListFontSize.add(fontSizeArray[i]);
		}
	}

	private void populateFontFaceData() {

		mListFontFaceName = new ArrayList<String>();
		// System fonts are loaded first. Custom names and paths are paired by index, so font_path
		// needs at least as many entries as font_names, and a custom name replaces a system entry
		// with the same key.
		mFontPaths = FontManager.enumerateFonts();
		customFontName  = getResources().getStringArray(R.array.font_names);
		customFontPath   = getResources().getStringArray(R.array.font_path);

		for (int i = 0; i < customFontName.length; i++) {

			mFontPaths.put(customFontName[i], customFontPath[i]);
		}

		// Names whose path is null or empty are left out, and the rest are sorted so the spinner
		// order is alphabetical.
		Set<String> keySet = mFontPaths.keySet();
		for (String key : keySet) {

			String value = mFontPaths.get(key);
			if (!TextUtils.isEmpty(value)) {
				mListFontFaceName.add(key);
			}
		}

		Collections.sort(mListFontFaceName);
	}


	/**
	 * Text color picker starting from mColor; OK updates mColor and the preview, but nothing is
	 * stored until Done.
	 */
	public void openColorPickerDialog() {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {

			// Executes, when the color picker dialog somehow dismissed
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {        }

			// Executes, when user click Ok button

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {

				EditLandscapeScreen.this.mColor = color;
				mTextViewPreview.setTextColor(EditLandscapeScreen.this.mColor);
				changePreviewText();
			}
		});
		dialog.show();
	}

	private void initColorPicker(){

		ImageView button = (ImageView)findViewById(R.id.color_picker_add_text);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openColorPickerDialog();
			}
		});
		// Restores the last stored text color into both mColor and the preview.
		mColor = PreferenceUtil.getFontColor(this);
		mTextViewPreview.setTextColor(mColor);

	}

	/**
	 * Resolves a gallery content URI to a file path through the MediaStore DATA column; the
	 * finally block closes the cursor on every way out.
	 */
	public String getPath(Context ctx, Uri uri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = ctx.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			Log.e("P",cursor.getString(column_index)+ "");
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Request code 0 carries a serializable list of paths under "list", which BackgroungTask loads
	 * as free images. REQUEST_GALLERY_IMAGE carries one picked photo for the slot held in choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			imagePaths = (ArrayList<String>) data.getSerializableExtra("list");
			new BackgroungTask().execute();

			break;
		case REQUEST_GALLERY_IMAGE:
			// A cancelled pick or a missing URI does nothing; a URI with no resolvable path shows
			// a toast.
			if (resultCode == RESULT_OK && data.getData() != null) {

				Uri originalUri = data.getData();
				String mStringImagePath = getPath(EditLandscapeScreen.this, originalUri);
				if (mStringImagePath != null) {
					new AsyncTask<String, Integer, Boolean>() {
						ProgressDialog pdDialog;
						@Override
						protected  void onPreExecute() {
							pdDialog = new ProgressDialog(EditLandscapeScreen.this);
							pdDialog.setMessage("loading picture in frame");
							pdDialog.setCancelable(false);
							pdDialog.show();
						};

						@Override
						protected Boolean doInBackground(String... params) {
							boolean isCompleted = false;
							try {
								// Any exception during decoding or placement is logged and
								// reported as false, which shows the cannot-load toast.
								isCompleted = lenghtyTask(params[0],frameInfo);
							} catch (Exception e) {
								Log.v(TAG, "Error while adding", e);

							}
							return isCompleted;
						}

						@Override
						protected void onPostExecute(Boolean result) {
							pdDialog.dismiss();
							drawView.invalidate();
							if(!result)
								Toast.makeText(EditLandscapeScreen.this,getString(R.string.image_cannot_loaded), Toast.LENGTH_LONG).show();

						}

					}.execute(mStringImagePath);
				} else {

					Toast.makeText(getApplicationContext(),"Unable to load the Photo. Please try another Photo.",
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		}
	}

	/**
	 * Converts the chosen slot's rect from frame base coordinates to view coordinates, using the
	 * ratio of the drawn frame width to the base width. Example: a dest width of 1080 and a base
	 * width of 720 give ratio 1.5, so a slot centered at (200, 300) and sized 100 by 80 becomes a
	 * 150 by 120 rect from (225, 390) to (375, 510).
	 */
	private boolean lenghtyTask(String url, FrameInfo frameInfo) {
		boolean isAdded;
		RectF frameRect;
			float ratio  =  (float) drawView.dest.width() / frameInfo.getBaseWidth();

			float cx = frameInfo.getRects().get(choice - 1).centerX() * ratio;
			float cy = frameInfo.getRects().get(choice - 1).centerY()  * ratio;
			float centerWidth = frameInfo.getRects().get(choice - 1).width()  * ratio;
			float centerHeight = frameInfo.getRects().get(choice - 1).height() * ratio;
			frameRect = new RectF(cx - centerWidth / 2, cy - centerHeight / 2,
					cx + centerWidth / 2, cy + centerHeight / 2);

		// Requests half the screen size, so large photos are subsampled while decoding.
		Bitmap mbitmap = getBitmapFromPath(EditLandscapeScreen.this, point.x / 2,
				point.y / 2, url);
		// points is frameRect shifted by the frame's offset in the view; frameRect itself stays
		// relative to dest and is stored as the image's original rect.
		RectF points = new RectF(frameRect);
		points.offset(drawView.dest.left, drawView.dest.top);
		if (mbitmap == null) {
			isAdded = false;
		} else {
			Resources res = getResources();
			Image img = new Image(mbitmap, res);
			img.setOriginalRect(frameRect);
			img.setUrl(url);
			// Slot photos are clipped to their shape and drawn without a border, unlike the free
			// images added by BackgroungTask.
			img.setClipping(true);
			img.setBorder(false);
			// lenghtyTask runs in doInBackground, so the view only changes on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					drawView.init(img);
					drawView.loadImages(getBaseContext(), points);
					drawView.removeButton(choice - 1);
				}
			});
			// true here means the bitmap decoded and the view update was queued on the UI thread.
			isAdded = true;
		}
		return isAdded;
	}

	/**
	 * Maps a rect from the drawn bitmap's pixel space to screen space. Each ratio is the screen
	 * size minus a gap margin on both sides, divided by the bitmap size, and the gap is then added
	 * back. Example: screen width 1080, gapRect.left 40 and bitmap width 500 give scaledWidth 1000
	 * and widthRatio 2, so frameRect.left 100 maps to 240.
	 */
	public RectF mapPoints(Point point,RectF frameRect) {
		RectF rect = new RectF();

		Bitmap bitmap = drawView.getBitmap();

		float w = point.x;
		float h = point.y;

		int intrinsicHeight = bitmap.getHeight();
		int intrinsicWidth = bitmap.getWidth();

		int scaledHeight = (int) (h - 2 * drawView.gapRect.top);
		int scaledWidth = (int) (w - 2 * drawView.gapRect.left);

		// Multiplying by 1.0f before dividing makes this a float division; int division would
		// truncate the ratio.
		float heightRatio = scaledHeight  *1.0f / intrinsicHeight  * 1.0f;
		float widthRatio = scaledWidth  *1.0f / intrinsicWidth   * 1.0f;

		float scaledMinX = frameRect.left;
		float scaledMaxX = frameRect.right;

		float scaledMinY = frameRect.top;
		float scaledMaxY = frameRect.bottom;

		float originalXMin = (scaledMinX  * widthRatio) + drawView.gapRect.left;
		float originalXMax = (scaledMaxX  * widthRatio) + drawView.gapRect.right;

		float originalYMin = (scaledMinY  * heightRatio) + drawView.gapRect.top;
		float originalYMax = (scaledMaxY  * heightRatio) + drawView.gapRect.bottom;

		rect.set(originalXMin, originalYMin, originalXMax, originalYMax);


		return rect;

	}


	/**
	 * Rotates by 90, 180 or 270 degrees according to the EXIF orientation; any other orientation,
	 * flips included, returns the source as is. When it rotates, it recycles the source, so
	 * callers must use the returned bitmap. Any exception, such as an unreadable file, also
	 * returns the source.
	 */
	public static Bitmap rotateImage(Bitmap source, String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			Matrix matrix = new Matrix();
			float rotation = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;

			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}
			if (rotation != 0) {
				matrix.postRotate(rotation);
				Bitmap bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
						matrix, true);
				source.recycle();
				return bmp;
			}
		} catch (Exception e) {
		}
		return source;
	}

	/**
	 * Takes the smaller of the two rounded ratios, so the decoded image stays near or above the
	 * requested size on its tighter side, then rounds down to 2, 4, 8 or 16. Example: a 3000 by
	 * 2000 image with a 540 by 960 request and normal orientation gives round(2000/960) = 2 and
	 * round(3000/540) = 6, so 2. A ratio of 6 would snap to 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight,
			int orientation) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if ((height > reqWidth || width > reqHeight)
				&& (orientation == ExifInterface.ORIENTATION_ROTATE_90
				|| orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
			// Rotated image: compare against the swapped requested size
			final int heightRatio = Math.round((float) height / reqWidth);
			final int widthRatio = Math.round((float) width / reqHeight);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		} else if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		// Snap down to a power of 2, at most 16
		if (inSampleSize > 16) {
			inSampleSize = 16;
		} else if (inSampleSize > 8) {
			inSampleSize = 8;
		} else if (inSampleSize > 4) {
			inSampleSize = 4;
		} else if (inSampleSize > 2) {
			inSampleSize = 2;
		}
		return inSampleSize;
	}

	/**
	 * Each toolbar button hides the other panels and toggles its own; the text and draw buttons
	 * also reset the tab icons and colors.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addtext:

			layoutShapeselection.setVisibility(View.GONE);
			mFreeHandDrawView.setVisibility(View.GONE);
			mScrollStickerView.setVisibility(View.GONE);

			// Opening the text editor turns freehand drawing off; the text tab is marked green
			// even when this press closes the editor.
			if (!mViewTextEditor.isShown()) {
				drawView.setFreHandDrawMode(false);
				mViewTextEditor.setVisibility(View.VISIBLE);
				tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_text_selected, 0, 0);
			}else{
				tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_text_normal, 0, 0);
				mViewTextEditor.setVisibility(View.GONE);
			}

			layoutShapeselection.setVisibility(View.GONE);
			drawView.setFreHandDrawMode(false);
			tvDrawOnImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_draw_normal, 0, 0);
			buttonShapeSelection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_changeshape_normal, 0, 0);

			tvAddtext.setTextColor(getResources().getColor(R.color.green));
			tvDrawOnImage.setTextColor(getResources().getColor(R.color.white));
			buttonShapeSelection.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.tv_addSticker:

			layoutShapeselection.setVisibility(View.GONE);
			mViewTextEditor.setVisibility(View.GONE);
			mFreeHandDrawView.setVisibility(View.GONE);

			if (!mScrollStickerView.isShown()) {
				drawView.setFreHandDrawMode(false);
				mScrollStickerView.setVisibility(View.VISIBLE);
			}else
				mScrollStickerView.setVisibility(View.GONE);
			break;
		case R.id.tv_drawonimage:
			layoutShapeselection.setVisibility(View.GONE);
			mViewTextEditor.setVisibility(View.GONE);
			mScrollStickerView.setVisibility(View.GONE);
			layoutShapeselection.setVisibility(View.GONE);
			// Freehand mode is switched on before the panel toggle, so closing the draw panel
			// leaves drawing enabled.
			drawView.setFreHandDrawMode(true);

			tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_text_normal, 0, 0);
			tvDrawOnImage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_draw_selected, 0, 0);
			buttonShapeSelection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_changeshape_normal, 0, 0);

			tvAddtext.setTextColor(getResources().getColor(R.color.white));
			tvDrawOnImage.setTextColor(getResources().getColor(R.color.green));
			buttonShapeSelection.setTextColor(getResources().getColor(R.color.white));


			if (!mFreeHandDrawView.isShown()) {
				drawView.setFreHandDrawMode(true);
				mFreeHandDrawView.setVisibility(View.VISIBLE);
			}else
				mFreeHandDrawView.setVisibility(View.GONE);
			break;
		case R.id.tv_save:

			// Counts only objects that are Image instances, the type used for slot and list
			// photos; the count must equal noOfPhoto for the save to go ahead.
			numberOfTransparentArea = 0;

			for (int i = 0; i < drawView.getImages().size(); i++) {

				if(drawView.getImages().get(i) instanceof Image){
					numberOfTransparentArea+=1;
					Log.v("test numberOfTransparentArea","loop "+numberOfTransparentArea);

				}
			}
			layoutShapeselection.setVisibility(View.GONE);
			if(noOfPhoto == numberOfTransparentArea){
				drawView.setFreHandDrawMode(false);
				// isSaveClicked is true only while the view is rendered into the save bitmap and
				// is cleared right after.
				drawView.isSaveClicked = true;
				Bitmap b = getFinalBitmap();
				drawView.isSaveClicked = false;
				try {
					saveOutput(b);
				} catch (FileNotFoundException e) {
					Toast.makeText(this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
				}
			}else{

				Toast.makeText(this, getString(R.string.toast_msg_save_clicked), Toast.LENGTH_LONG).show();
			}
			break;


		}
	}

	/**
	 * Switches between VISIBLE and GONE and returns whether the view is now visible; an INVISIBLE
	 * view is left alone and yields false.
	 */
	public boolean toggleVisibility(View v) {
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			return false;
		} else if (v.getVisibility() == View.GONE) {
			v.setVisibility(View.VISIBLE);
			return true;
		} else
			return false;
	}

	/**
	 * Renders the whole view into a new ARGB_8888 bitmap; areas the view leaves undrawn stay at
	 * pixel value 0, which cropTransparentArea trims.
	 */
	private Bitmap getFinalBitmap() {
		Bitmap b = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		drawView.draw(c);
		return b;
	}

	private void saveOutput(Bitmap display) throws FileNotFoundException {
		new SaveOutputAsynchTask(display).execute();
	}

	/**
	 * Crops and writes the bitmap off the UI thread behind the modal saving dialog, then reports
	 * the result and recycles the bitmap; the task owns the bitmap from construction on.
	 */
	public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {
		Bitmap display;
		boolean isSaved = false;
		public SaveOutputAsynchTask(Bitmap bitmpap){
			display = bitmpap;
		}
		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// A recycled bitmap skips the work and leaves isSaved false, so the failure toast is
			// shown.
			if( !display.isRecycled() ){
				display = cropTransparentArea(display);
				isSaved = saveOutputToCamera(display);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			if(isSaved) {
				Toast.makeText(EditLandscapeScreen.this, "Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
				if (AdMobManager.isReady(getApplication())) {
					AdMobManager.show();
				}
			} else {
				Toast.makeText(EditLandscapeScreen.this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
			}
			if (display!=null) {
				display.recycle();
				display = null;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Writes a JPEG at quality 100, named Taj plus the current time in milliseconds, into
	 * getCameraDirectory. It then registers the file in the MediaStore with its path and its file
	 * time as DATE_TAKEN, so galleries list it. JPEG has no alpha, so transparent pixels left
	 * inside the crop are not kept as transparency. Any exception is logged and returns false.
	 */
	private boolean saveOutputToCamera(Bitmap croppedImage) {
		File mediaFile = getCameraDirectory();
		mediaFile = new File(mediaFile, "Taj" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(mediaFile);
			croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DATA, mediaFile.getPath());
			image.put(MediaStore.Images.Media.DATE_TAKEN, mediaFile.lastModified());

			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
			getContentResolver().notifyChange(Uri.parse("file://" + mediaFile.getPath()), null);

			return true;

		} catch (Exception e) {
			Log.v(TAG, "Error saving collage", e);
			return false;

		}

	}

	/**
	 * Uses DCIM/Camera when it exists as a directory, else the DCIM subdirectory with the most
	 * files other than .thumbnails and Facebook. When no DCIM subdirectory is chosen, it falls
	 * back to the public Pictures directory. No directory is created here.
	 */
	public File getCameraDirectory() {
		File path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM);
		File dir = new File(path, "Camera");
		if (dir.exists() && dir.isDirectory()) {
			// Done!
		} else {
			File[] files = path.listFiles();
			File dirMostFiles = null;
			int dirMostLength = 0;
			if (files != null) {
				if (files.length > 0) {
					// Only a strictly larger file count replaces the current pick, so on a tie the
					// first directory listed wins.
					for (File CurFile : files) {
						if (CurFile.isDirectory()) {
							if (CurFile.listFiles().length > dirMostLength
									&& !CurFile.getName().equalsIgnoreCase(".thumbnails")
									&& !CurFile.getName().equalsIgnoreCase("Facebook")) {
								dirMostFiles = CurFile;
								dirMostLength = CurFile.listFiles().length;
							}
						}
					}
				}
			}
			if (dirMostFiles != null) {
				dir = dirMostFiles;
			} else {
				dir = Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES);
			}
		}
		return dir;

	}

	/**
	 * Scans every pixel and keeps the bounding box of those not equal to 0, which means fully
	 * transparent black is trimmed but opaque black counts as content. Example: in a 4 by 4 bitmap
	 * whose only non-zero pixels are at (1, 2) and (2, 3), the bounds minX 1, maxX 2, minY 2 and
	 * maxY 3 give a 2 by 2 crop starting at (1, 2). Cost grows with width times height.
	 */
	private Bitmap cropTransparentArea(Bitmap bitmap) {
		int minX = bitmap.getWidth();
		int maxX = 0;
		int minY = bitmap.getHeight();
		int maxY = 0;
		for (int i = 0; i < bitmap.getWidth(); i++) {
			for (int j = 0; j < bitmap.getHeight(); j++) {
				int pixel = bitmap.getPixel(i,j);
				if (pixel != 0 ) {
					if (minY > j) {
						minY = j;
					}
					if (maxY < j) {
						maxY = j;
					}
					if (minX > i) {
						minX = i;
					}
					if (maxX < i) {
						maxX = i;
					}
				}
			}
		}
		int width = maxX - minX + 1;
		int height = maxY -minY + 1;
		// An all-empty bitmap leaves minX at the width and maxX at 0, which makes width 0 or less.
		// That case returns the input bitmap unchanged.
		if (width > 0 && height > 0) {
			return Bitmap.createBitmap(bitmap, minX, minY, width, height);
		} else {
			return bitmap;
		}
	}

	/**
	 * Builds a name from the local time in the pattern yyyyMMddHHmmss, a 14-digit stem, followed
	 * by .png.
	 */
	public static String getCurrentImageName() {

		DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String imagename = fmt.format(new Date());
		return imagename + ".png";

	}

	/**
	 * Resets the stored name, text color and both spinner positions to fixed defaults, so the next
	 * editor opens with these defaults instead of this session's choices. The stored font size and
	 * font path are not reset.
	 */
	@Override
	protected void onDestroy() {

		PreferenceUtil.setName(this,"Brightleaf");
		PreferenceUtil.setFontColor(this,Color.WHITE);
		PreferenceUtil.setFontFaceSpinnerPosition(this,0);
		PreferenceUtil.setFontSizeSpinnerPosition(this, 0);
		super.onDestroy();
	}

	/**
	 * Stores the draw color in the field and applies it to the view; it is not persisted.
	 */
	public void changeColor(int color) {
		mDrawColor = color;

		drawView.setDrawColor(mDrawColor);
	}

	/**
	 * Persists the size, so the next launch starts both the seekbar and the view from it.
	 */
	public void changeBrushSize(int brushSize) {
		this.brushSize = brushSize;
		Log.v("size",brushSize+"");
		PreferenceUtil.setBrushSize(this, brushSize);
		drawView.setBrushSize(brushSize);
	}


	/**
	 * Two-pass decode. The first pass reads only the bounds, which together with the EXIF
	 * orientation (0 when none can be read) set the sample size. The second pass decodes at that
	 * size, and rotateImage then turns the result upright. Returns null when the file cannot be
	 * decoded.
	 */
	public static Bitmap getBitmapFromPath(Context con, int pictureWidth, int pictureHeight, String path) {

		Bitmap myBitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, options);

		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);

			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

		} catch (IOException e) {

		}

		options.inSampleSize = calculateInSampleSize(options, pictureWidth, pictureHeight, orientation);

		options.inJustDecodeBounds = false;
		myBitmap = BitmapFactory.decodeFile(path, options);

		myBitmap = rotateImage(myBitmap, path);

		return myBitmap;
	}

	/**
	 * Decodes a resource as RGB_565, which has no alpha; with scaled false it keeps the file's
	 * pixel size regardless of screen density. Failures are logged and give null.
	 */
	private Bitmap getBitmap(int resourceId, boolean scaled) {

		Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			if(scaled){
				options.inScaled = true;
			} else {
				options.inScaled = false;
			}
			b = BitmapFactory.decodeResource(getResources(), resourceId,options);

		} catch (Exception e) {
			Log.v(TAG,"Error Getting Bitmap ",e);
		}
		return b;
	}


	/**
	 * Loads the frame list for noOfPhoto, stores the entry at the given index in the shared
	 * frameInfo, and builds the frame bitmap with mShapeResId cut out using the frame's shape
	 * list. A null result leaves the current frame bitmap on the view.
	 */
	private class TransparentCreatorAsync extends AsyncTask<Integer, Integer, Bitmap>{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EditLandscapeScreen.this);
			dialog.setCancelable(false);
			dialog.setMessage("Frame Creating...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {

			// The log line below reads the first shape entry and the first rect, so the loaded
			// frame needs at least one of each.
			frameInfo = FramesAndCordinateManager.loadFrames(EditLandscapeScreen.this,noOfPhoto).get(params[0]);
			Log.v("value", "doin  "+ noOfPhoto);
			Log.e("cordinate", mShapeResId+" mShapeResId "+ frameInfo.getListRRX().get(0).getcX() + " "+frameInfo.getListRRX().get(0).getcY() +" "+
					frameInfo.getRects().get(0).centerX()+" "+ frameInfo.getRects().get(0).centerY());
			return TransparentCreatorUtil.getPngWithTransParentShape(
					getBaseContext(),
					frameInfo.getListRRX(), 
					frameInfo.getFrameResourceId(), 
					mShapeResId, 
					frameInfo.getBaseWidth(),
					frameInfo.getBaseHeight());

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(result != null){
				drawView.setBitmap(result);
				drawView.invalidate();
			}

			// Any error from dismiss is swallowed, for example when the window has already gone.
			try{
				dialog.dismiss();
			}catch(Throwable ex){

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Each shape handler rebuilds the frame only when the shape actually changes, and closes the
	 * shape picker.
	 */
	public void onCircleClick(View v) {
		if(mShapeResId != R.drawable.circle)
		{
			mShapeResId = R.drawable.circle;
			layoutShapeselection.setVisibility(View.GONE);
			new TransparentCreatorAsync().execute(selectedIndex);
		}

	}

	public void onHeartClick(View v) {
		if(mShapeResId != R.drawable.heart)
		{
			mShapeResId = R.drawable.heart;
			layoutShapeselection.setVisibility(View.GONE);
			new TransparentCreatorAsync().execute(selectedIndex);
		}

	}

	public void onStarClick(View v) {
		if(mShapeResId != R.drawable.star)
		{
			mShapeResId = R.drawable.star;
			layoutShapeselection.setVisibility(View.GONE);
			new TransparentCreatorAsync().execute(selectedIndex);
		}

	}

	public void onRectangleClick(View v) {
		if(mShapeResId != R.drawable.rectangle)
		{
			mShapeResId = R.drawable.rectangle;
			layoutShapeselection.setVisibility(View.GONE);
			new TransparentCreatorAsync().execute(selectedIndex);
		}

	}

	/**
	 * Opens a local-only image picker (the flag is set from Honeycomb on); the result arrives in
	 * onActivityResult under REQUEST_GALLERY_IMAGE. If no app can handle the pick, a toast is
	 * shown.
	 */
	private void dispatchGalleryIntent() {
		try {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			}
			startActivityForResult(photoPickerIntent, EditLandscapeScreen.REQUEST_GALLERY_IMAGE);
		} catch (Exception e) {
			Log.v(TAG, "Error launching Gallery App", e);
			Toast.makeText(this, "You do not have a Gallery app to select a Photo. "
					+ "Please Download an usable Gallery app from Play Store.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Decodes every path in imagePaths at a 300 by 300 request and adds each one as a bordered,
	 * unclipped Image that the view places itself (null rect). Any exception returns 0, which
	 * shows a toast and closes the activity; a null list returns 1 without adding anything.
	 */
	class BackgroungTask extends AsyncTask<Void, Void, Integer>{

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if(imagePaths != null){
				try {
					Resources res = getResources();

					for (int j = 0; j < imagePaths.size(); j++) {
						Bitmap bmp = null;
						if(j < imagePaths.size()){
							bmp = getBitmapFromPath(getBaseContext(), 300, 300, imagePaths.get(j));
						}
						Image img = new Image(bmp,res);
						img.setUrl(imagePaths.get(j));
						img.setClipping(false);
						img.setBorder(true);
						// The view is changed on the UI thread; img is captured per iteration, so
						// each posted Runnable adds its own image.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								drawView.init(img);
								drawView.loadImages(getBaseContext(), null);
							}
						});
					}


				} catch (Exception e) {
					Log.v("ERROR", e.toString());
					return 0;
				}

			}


			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(pd != null){
				pd.dismiss();
			}

			if(result == 0){
				Toast.makeText(EditLandscapeScreen.this, "Unable to create collage", Toast.LENGTH_SHORT).show();
				finish();
			}
			else{

				drawView.invalidate();
			}
		}

	}

	/**
	 * Called by a slot button on the view; choice is the 1-based slot that the gallery result will
	 * fill.
	 */
	@Override
	public void onClickListener(int layout, int choice) {
		this.choice = choice;
		layoutShapeselection.setVisibility(View.GONE);
		dispatchGalleryIntent();
	}

	/**
	 * Shows a menu from R.array.Options1 for the tapped object, and item 0 deletes it. For an
	 * Image, lenghtyAddTask also restores the add-photo button of the slot under the tap, so the
	 * slot can be filled again. A null object does nothing.
	 */
	@Override
	public void onDoubleTapListener(final Object img, CustomTouch.PointInfo touchPoint) {
		Log.v("tab","onDoubleTapListener");
		if(img != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EditLandscapeScreen.this);
			builder.setTitle("Choose your option");
			if(img instanceof Image) {

				String[] Options1 = getResources().getStringArray(R.array.Options1);
				builder.setItems(Options1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {

							drawView.delete(img);
							if(img instanceof Image){
								lenghtyAddTask(touchPoint);
							}
							drawView.invalidate();



						}
					}
				});

			} else if(img instanceof TextObject) {

				String[] Options1 = getResources().getStringArray(R.array.Options1);
				builder.setItems(Options1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {

							drawView.delete(img);
							if(img instanceof TextObject){

								drawView.invalidate();
							}

						}
					}
				});

			} else if(img instanceof ImageObject) {

				String[] Options1 = getResources().getStringArray(R.array.Options1);
				builder.setItems(Options1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0) {

							drawView.delete(img);

							if(img instanceof ImageObject){

								drawView.invalidate();
							}


						}
					}
				});

			}
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Rebuilds each slot's rect around its shape center, sized by its frame rect times
	 * TransparentCreatorUtil.ratio, maps it to the screen with mapPoints, and restores the button
	 * of the first slot containing the tap. A tap outside every slot restores none.
	 */
	private void lenghtyAddTask(CustomTouch.PointInfo info) {
		float[][] array = EditLandscapeScreen.getArrayForLayout();

		for (int i = 0; i < array.length; i++) {
			float cx = array[i][0];
			float cy = array[i][1];

			float centerWidth = frameInfo.getRects().get(i).width()  * TransparentCreatorUtil.ratio;
			float centerHeight = frameInfo.getRects().get(i).height() * TransparentCreatorUtil.ratio;
			RectF frameRect = new RectF(cx - centerWidth / 2, cy - centerHeight / 2,
					cx + centerWidth / 2, cy + centerHeight / 2);

			RectF rectF = mapPoints(point, frameRect);

			if(rectF.contains(info.getX(), info.getY())) {
				drawView.addButton(i);
				break;
			}
		}
	}

	/**
	 * Builds one row per frame rect holding shape center x, shape center y, base width and base
	 * height. It reads getListRRX at the same index, so that list must be at least as long as
	 * getRects.
	 */
	public static float[][] getArrayForLayout(){
		float[][] array = new float[frameInfo.getRects().size()][4];
		for (int i = 0; i < frameInfo.getRects().size(); i++) {
			array[i][0] =frameInfo.getListRRX().get(i).getcX();
			array[i][1] =frameInfo.getListRRX().get(i).getcY();
			array[i][2] = frameInfo.getBaseWidth();
			array[i][3] = frameInfo.getBaseHeight();
		}
		
		return array;
	}

	/**
	 * Spinner adapter that inflates spinner_row fresh for each position, for both the closed and
	 * the dropdown views, and shows the trimmed item text. Only the item list is kept from either
	 * constructor.
	 */
	public class CustomAdapter extends ArrayAdapter<String>{

		private Activity activity;
		private ArrayList<String> data;

		LayoutInflater inflater;

		@SuppressWarnings("unused")
		public CustomAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects,boolean isFont,String[] array_paths) {

			super(context, textViewResourceId, objects);
			activity = (Activity) context;
			data = objects;

			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@SuppressWarnings("unused")
		public CustomAdapter(Context context, int textViewResourceId,
				ArrayList<String> listFontFaceName ,boolean isFont,HashMap<String, String> fontPaths) {

			super(context, textViewResourceId, listFontFaceName);
			activity = (Activity) context;

			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			data = listFontFaceName;

		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			View row = inflater.inflate(R.layout.spinner_row, parent, false);
			String fontname = data.get(position);
			TextView label = (TextView) row.findViewById(R.id.textViewFont);
			label.setText(fontname.trim());

			return row;
		}
	}


	/**
	 * Reads all text settings back from preferences, scales the stored size by screen density, and
	 * places the text from the view center. Example: size 20 at density 2.0 gives 40 px, and a
	 * 1000 by 600 view gives the rect from (500, 250) to (600, 300).
	 */
	public void addTextOnView(){


		int textcolor = PreferenceUtil.getFontColor(this);
		// The stored size string must parse as a float, which holds when it was written from the
		// size spinner.
		float fontSize = Float.parseFloat(PreferenceUtil.getFontSize(this));
		fontSize = fontSize * getResources().getDisplayMetrics().density;
		int text_size = (int) fontSize;


		String text = PreferenceUtil.getName(getApplicationContext());

		TextObject textObject = new TextObject(text,PreferenceUtil.getFontFacePath(this), text_size, textcolor, null, getResources(),this);
		textObject.setText(true);

		drawView.init(textObject);
		int width= drawView.getWidth()/2;
		int height= drawView.getHeight()/2;

		RectF rect = new RectF(width, height-50, width+100, height);
		drawView.loadImages(EditLandscapeScreen.this, rect);
		drawView.invalidate();
	}

	@Override
	public void onTextRemoved(TextObject textObject) {

	}

	/**
	 * Called by the sticker menu with an index into FramesAndCordinateManager.stickers. It closes
	 * the menu, turns freehand drawing off and adds the sticker as an ImageObject at the view
	 * center.
	 */
	@Override
	public void onStickerSelected(Integer index) {
		mScrollStickerView.setVisibility(View.GONE);
		Bitmap mStickerBitmap = BitmapFactory.decodeResource(
				getResources(), FramesAndCordinateManager.stickers[index]);
		drawView.setFreHandDrawMode(false);
		ImageObject imgObject = new ImageObject(mStickerBitmap, getResources());
		drawView.init(imgObject);
		int[] cord = new int[2];
		cord[0] = drawView.getWidth()/2;
		cord[1] = drawView.getHeight()/2;
		drawView.loadImages(this,true,cord);
		drawView.invalidate();

	}

	/**
	 * Fills the sticker bar from the same stickers array, with this activity as the listener that
	 * receives onStickerSelected.
	 */
	private void addStickersOnView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_body);
		UtilUIEffectMenu.loadEffectsShape(this,FramesAndCordinateManager.stickers,linearLayout,this);
	}
}
