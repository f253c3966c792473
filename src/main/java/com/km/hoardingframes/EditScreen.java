/*
 * Runs the editing screen that places a user's photos into the transparent areas of a chosen
 * frame, lets them add text and freehand drawing on top, and saves the rendered result. On launch,
 * the image path from the starting intent goes into the first area once the default frame loads.
 * After that, each area tap opens the gallery, and the picked image goes into the area whose
 * 1-based number is held in choice. Picking another frame reloads the shared static frameInfo and
 * moves the already placed images into the new frame's areas in order. Saving is refused until
 * every area the frame expects holds an image.
 */
package com.km.hoardingframes;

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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.hoardingframes.bean.LayoutVisibilityListener;
import com.km.hoardingframes.framework.FrameInfo;
import com.km.hoardingframes.framework.FramesAndCordinateManager;
import com.km.hoardingframes.framework.SaveTask;
import com.km.hoardingframes.framework.getBGFrameWithCordinates;
import com.km.hoardingframes.listener.DialogActionListener;
import com.km.hoardingframes.listener.DrawToolListener;
import com.km.hoardingframes.listener.TextCallbacks;
import com.km.hoardingframes.textoverimageview.DrawView;
import com.km.hoardingframes.textoverimageview.Image;
import com.km.hoardingframes.utils.AddTextDialog;
import com.km.hoardingframes.utils.BitmapUtil2;
import com.km.hoardingframes.utils.CustomTouch;
import com.km.hoardingframes.utils.PreferenceUtil;
import com.km.hoardingframes.utils.TextObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Acts as the listener for its own buttons, the DrawView taps, text and drawing callbacks, and
 * frame and layout callbacks, so most user actions come back into this activity.
 */
public class EditScreen extends Activity implements OnClickListener, DrawToolListener,
				DrawView.TapListener,
				DrawView.ClickListener,
				TextCallbacks,
				DialogActionListener,
				SetBitmapFrame,
				LayoutVisibilityListener {
	/**
	 * Request code for the gallery pick; its result puts one image into the area numbered by
	 * choice.
	 */
	public static final int REQUEST_GALLERY_IMAGE = 1;
	private static final String TAG = "KM";
	private DrawView drawView;
	private TextView tvAddtext;
	private TextView tvDrawOnImage;
	private TextView tvSave;

	private ProgressDialog pd = null;
	AddTextDialog addTextDialog;
	private Point point;
	private LinearLayout mLinearBottomBar;
	private LinearLayout mLinearDrawPhoto;
	private CustomAddText mCustomText;
	private LinearLayout mLayoutTextOptions;
	/**
	 * Current freehand colour, kept here so the colour picker opens on the last colour used.
	 */
	private int mDrawColor = Color.WHITE;

	private SeekBar seekbarBrush;
	protected int brushSize;

	private int mShapeResId;
	private View mRootView;
	private TextView mTextAddFrame;
	private ProgressDialog mProgressDialog;
	/**
	 * Position of the current frame in the list returned by FramesAndCordinateManager.loadFrames;
	 * 0 selects the default frame on first load.
	 */
	private int selectedIndex = 0;
	/**
	 * Number of photos the frame list is loaded for; save compares it with the count of placed
	 * images.
	 */
	int noOfPhoto;
	public static final int REQUEST_GRID_IMAGE = 12;
	private int resourceID = 0;
	/**
	 * Set after a new frame is picked from the grid, so the next frame load re-places the existing
	 * images through copyFrames.
	 */
	private boolean isFrameChanged = false;
	int numberOfTransparentArea;

	/**
	 * True until the first image has been placed; it gates the startup LongOperation and the
	 * one-time invalidate in lengthyTask.
	 */
	private boolean isFirstTimeCall = true;
	/**
	 * Static, so getArrayForLayout can reach it; each FrameLoaderAsync run overwrites it from a
	 * background thread.
	 */
	public static FrameInfo frameInfo;
	private String mPathImage;

	private ArrayList<String> imagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_screen);
		numberOfTransparentArea = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Saving Image...");
		mProgressDialog.setCancelable(false);

		mLinearDrawPhoto = (LinearLayout) findViewById(R.id.drawbar);
		mLinearBottomBar = (LinearLayout) findViewById(R.id.bottombar);

		mLinearDrawPhoto.setVisibility(View.GONE);

		seekbarBrush = (SeekBar) findViewById(R.id.seekbar_brushsize_draw);
		seekbarBrush.setMax(50);
		// The seekbar runs from 0 to 50 and starts at the stored brush size, so the same size
		// carries over between sessions.
		seekbarBrush.setProgress(PreferenceUtil.getBrushSize(EditScreen.this));
		mRootView = findViewById(R.id.rootView_activity_text_over_photo);
		mLayoutTextOptions = (LinearLayout) findViewById(R.id.layout_text_options);
		addTextDialog = new AddTextDialog(this);
		initViews();

		seekbarBrush.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only a finished drag is stored and applied, which keeps a drag from writing the
				// preference on every step.
				PreferenceUtil.setBrushSize(EditScreen.this, seekBar.getProgress());
				drawView.setBrushSize(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.e("Inside", "OnProgressChanged");
			}
		});

		mTextAddFrame = (TextView) findViewById(R.id.tv_addframe);
		mTextAddFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditScreen.this, GridViewActivity.class);
				startActivityForResult(intent, REQUEST_GRID_IMAGE);
			}
		});

		// The three editing buttons start hidden; onClickEditFrame shows or hides them together.
		tvAddtext.setVisibility(View.INVISIBLE);
		tvDrawOnImage.setVisibility(View.INVISIBLE);
		mTextAddFrame.setVisibility(View.INVISIBLE);
		// Adding google analytics
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("EditScreen");
		t.send(new HitBuilders.AppViewBuilder().build());
		// An ad is shown on entry only if the ad manager reports it is ready.
		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}


	}

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		try {
			display.getSize(point);
		} catch (NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	private void initViews() {
		drawView = (DrawView) findViewById(R.id.drawView);
		drawView.setBitmapFrame(this);
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		// Screen size in pixels, used to place add buttons and to set the decode size for picked
		// images.
		point = getDisplaySize(display);
		drawView.setFreeHandDrawMode(false);

		drawView.setOnTapListener(this);
		drawView.setBrushSize(PreferenceUtil.getBrushSize(this));
		drawView.setDrawColor(Color.WHITE);
		drawView.setOnButtonClickListener(this);

		tvAddtext = (TextView) findViewById(R.id.tv_addtext);
		tvDrawOnImage = (TextView) findViewById(R.id.tv_drawonimage);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvAddtext.setOnClickListener(this);
		tvDrawOnImage.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvSave.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						break;
				}
				return false;
			}

		});

		Intent editIntent = getIntent();
		if (editIntent != null) {
			// The image to place in the first area on startup; LongOperation and setBitmap both
			// read it.
			mPathImage = editIntent.getStringExtra("galleryImage");
			Log.e("Path", mPathImage);
		}

		Bitmap bg_btn = getBitmap(R.drawable.btn_add_normal, false);
		selectedIndex = 0;
		noOfPhoto = 1;
		// The frame loads in the background. Its onPostExecute then runs LongOperation, which
		// places mPathImage into area 1.
		new FrameLoaderAsync().execute(selectedIndex);

		// This runs right away on the UI thread; the frame task's onPostExecute cannot run until
		// this method has returned.
		drawView.addButtons(resourceID, bg_btn, point);

	}

	/**
	 * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row.
	 * The cursor is closed in finally whether or not the read succeeds.
	 */
	public static String getPath(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			String[] proj = {Images.Media.DATA};
			cursor = context.getContentResolver().query(uri, proj, null, null,
							null);
			int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			Log.e("P", "" + cursor.getString(column_index));
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same rect mapping as lengthyTask, but the area index is given explicitly (0-based). A null
	 * bitmap leaves that area's add button in place.
	 */
	private void lengthyAddFrame(Bitmap bitmap, int index) {
		float xc, yc, h, w;

		// Frame rectangles are stored in base-frame pixels, and ratio scales them to the width the
		// frame is drawn at in drawView.dest.
		float ratio = (float) drawView.dest.width() / frameInfo.getBaseWidth();

		xc = frameInfo.getRects().get(index).centerX() * ratio;
		yc = frameInfo.getRects().get(index).centerY() * ratio;

		w = frameInfo.getRects().get(index).width() * ratio;
		h = frameInfo.getRects().get(index).height() * ratio;

		// Converting the rectangle values into original (crop image
		// mapping)drawview with respect to screen size
		RectF frameRect = new RectF(xc - w / 2, yc - h / 2, xc + w / 2, yc + h / 2);
		// frameRect stays relative to the drawn frame and becomes the image's original rect, while
		// points is moved into view coordinates by the offset of dest.
		RectF points = new RectF(frameRect);
		points.offset(drawView.dest.left, drawView.dest.top);

		Resources res = getResources();
		if (bitmap != null) {
			Image img = new Image(bitmap, res);
			img.setOriginalRect(frameRect);
			img.setClipping(true);
			img.setBorder(false);
			drawView.init(img);
			drawView.loadImages(getBaseContext(), points);
			drawView.removeButton(index);
		}

	}

	/**
	 * Moves the images already on screen into the areas of the newly loaded frame, in list order.
	 * It first clears all images and buttons and rebuilds the button list.
	 */
	private void copyFrames() {

		List<Image> mListImage = drawView.listImage();

		drawView.removeAll(mListImage);
		drawView.removeAllButton();
		drawView.createButtonList();
		for (int i = 0; i < mListImage.size(); i++) {
			// A new frame with fewer areas keeps only the first images; images past its area count
			// are not added back.
			if (i >= frameInfo.getRects().size()) {
				break;
			}

			lengthyAddFrame(mListImage.get(i).getBitmap(), i);
			Log.e("control", "control 2");
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// if the result is capturing Image from gallery
		switch (requestCode) {
			// Request code 0 brings a list of paths under the extra "list", and BackgroundTask
			// loads them.
			case 0:
				imagePaths = (ArrayList<String>) data.getSerializableExtra("list");
				new BackgroundTask().execute();
				break;
			case REQUEST_GALLERY_IMAGE:
				if (resultCode == RESULT_OK && data.getData() != null) {
					String mStringImagePath = getPath(EditScreen.this, data.getData());
					if (mStringImagePath != null) {
						// doInBackground does no work, so this task only shows the progress dialog
						// around the placement done in onPostExecute.
						new AsyncTask<String, Integer, Boolean>() {

							ProgressDialog pdDialog;

							@Override
							protected void onPreExecute() {
								pdDialog = new ProgressDialog(EditScreen.this);
								pdDialog.setMessage("loading picture in frame");
								pdDialog.setCancelable(false);
								pdDialog.show();
							}

							@Override
							protected Boolean doInBackground(String... params) {
								return null;
							}

							// lengthyTask changes drawView, so it runs here, on the UI thread.
							protected void onPostExecute(Boolean result) {
								pdDialog.dismiss();
								boolean loaded = lengthyTask(mStringImagePath, frameInfo);
								drawView.invalidate();
								if (!loaded) {
									Toast.makeText(EditScreen.this,
													getString(R.string.image_cannot_loaded),
													Toast.LENGTH_LONG).show();
								}
							}
						}.execute(mStringImagePath);

					} else {
						Toast.makeText(getApplicationContext(), "Unable to load!!!!!!",
										Toast.LENGTH_LONG).show();
					}
				}
				break;
			case REQUEST_GRID_IMAGE:
				if (resultCode == RESULT_OK) {
					isFrameChanged = true;
					// The grid returns the frame position, with 0 as the default. noOfPhoto is
					// read again from this activity's own launch intent, defaulting to 1.
					int position = data.getIntExtra("position", 0);
					Bitmap bg_btn = getBitmap(R.drawable.btn_add_normal, false);
					selectedIndex = position;
					Log.e("Position", "" + selectedIndex);
					noOfPhoto = getIntent().getIntExtra("noOfPhoto", 1);

					new FrameLoaderAsync().execute(selectedIndex);

					drawView.addButtons(resourceID, bg_btn, point);

				}
				break;
		}

	}

	/**
	 * Places the image at url into area choice - 1 of frameInfo, so choice must be between 1 and
	 * the number of areas. Example: base width 1000 and dest width 500 give a ratio of 0.5. An
	 * area centred at (400,300) and sized 200x100 becomes frameRect (150,125,250,175). With dest
	 * at left 20 and top 40, points becomes (170,165,270,215). It returns false and changes
	 * nothing when the bitmap cannot be decoded.
	 */
	private boolean lengthyTask(String url, FrameInfo frameInfo) {
		float xc, yc, h, w;

		float ratio = (float) drawView.dest.width() / frameInfo.getBaseWidth();

		xc = frameInfo.getRects().get(choice - 1).centerX() * ratio;
		yc = frameInfo.getRects().get(choice - 1).centerY() * ratio;

		w = frameInfo.getRects().get(choice - 1).width() * ratio;
		h = frameInfo.getRects().get(choice - 1).height() * ratio;

		// Converting the rectangle values into original (crop image
		// mapping)drawview with respect to screen size
		RectF frameRect = new RectF(xc - w / 2, yc - h / 2, xc + w / 2, yc + h / 2);

		// Decodes at up to half the screen size in each direction to limit memory for the placed
		// photo.
		Bitmap bitmap = BitmapUtil2.getBitmap(this, url, point.x / 2, point.y / 2);
		RectF points = new RectF(frameRect);
		points.offset(drawView.dest.left, drawView.dest.top);
		if (bitmap == null) {
			return false;
		}

		Resources res = getResources();
		Image img = new Image(bitmap, res);
		img.setOriginalRect(frameRect);
		img.setUrl(url);
		img.setClipping(true);
		img.setBorder(false);
		drawView.init(img);

		drawView.loadImages(getBaseContext(), points);
		// Removes the add button of the filled area, so a filled area stops offering the gallery.
		drawView.removeButton(choice - 1);
		if (isFirstTimeCall) {
			drawView.invalidate();
			isFirstTimeCall = false;
		}

		return true;
	}

	/**
	 * Maps a rect from drawView's bitmap pixels to screen pixels. The space left after subtracting
	 * the gap on both sides is divided by the bitmap size, and the gap is then added back.
	 * Example: screen width 1080, gap left 40 and bitmap width 1000 give widthRatio 1.0, so a left
	 * edge of 100 maps to 140.
	 */
	public RectF mapPoints(Point point, RectF frameRect) {
		RectF rect = new RectF();
		Bitmap bitmap = drawView.getBitmap();
		float w = point.x;
		float h = point.y;
		int intrinsicHeight = bitmap.getHeight();
		int intrinsicWidth = bitmap.getWidth();
		int scaledHeight = (int) (h - (2 * drawView.gapRect.top));
		int scaledWidth = (int) (w - (2 * drawView.gapRect.left));
		float heightRatio = scaledHeight * 1f / intrinsicHeight * 1f;
		float widthRatio = scaledWidth * 1f / intrinsicWidth * 1f;
		float scaledMinX = frameRect.left;
		float scaledMaxX = frameRect.right;
		float scaledMinY = frameRect.top;
		float scaledMaxY = frameRect.bottom;

		float originalXMin = scaledMinX * widthRatio + drawView.gapRect.left;
		float originalXMax = scaledMaxX * widthRatio + drawView.gapRect.right;
		float originalYMin = scaledMinY * heightRatio + drawView.gapRect.top;
		float originalYMax = scaledMaxY * heightRatio + drawView.gapRect.bottom;
		rect.set(originalXMin, originalYMin, originalXMax, originalYMax);
		return rect;

	}

	/**
	 * EXIF orientations ROTATE_90, ROTATE_180 and ROTATE_270 turn the picture by that much; every
	 * other value, including mirrored ones, is left as is. src is recycled only when a rotated copy
	 * is made, so callers must use only the returned bitmap. Any exception returns src unchanged.
	 */
	public static Bitmap rotateImage(Bitmap src, String filePath) {
		Bitmap output = src;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Matrix matrix = new Matrix();
			float rotationAngle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotationAngle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotationAngle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotationAngle = 270;
			}
			if (rotationAngle != 0) {
				matrix.postRotate(rotationAngle);
				output = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
								matrix, true);
				src.recycle();
			} else {
				output = src;
			}
		} catch (Exception e) {

		}
		return output;
	}

	public static int calculateInSampleSize(
					BitmapFactory.Options options, int reqWidth, int reqHeight, int orientation) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// For 90 and 270 degree EXIF orientations the stored image is sideways, so height is
		// compared with the requested width and width with the requested height.
		if (((height > reqWidth || width > reqHeight)
						&& (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270))) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqWidth);
			final int widthRatio = Math.round((float) width / (float) reqHeight);
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		} else if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// The rounded ratio is snapped down to 16, 8, 4 or 2. Example: a 4000x3000 image requested
		// at 800x600 gives ratios of 5 and 5, so 5 becomes 4. Values of 2 or less stay as they
		// are, and BitmapFactory treats anything up to 1 as no subsampling.
		if (inSampleSize >= 16) {
			inSampleSize = 16;
		} else if (inSampleSize >= 8) {
			inSampleSize = 8;
		} else if (inSampleSize >= 4) {
			inSampleSize = 4;
		} else if (inSampleSize > 2) {
			inSampleSize = 2;
		}

		return inSampleSize;
	}

	public void openColorPickerDialog(int color) {

		// Passing false creates the picker without an alpha slider. Only onOk changes the colour;
		// cancelling keeps the previous one.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, false, new OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int newcolor) {
				mDrawColor = newcolor;
				drawView.setDrawColor(mDrawColor);
			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {

			}
		});
		dialog.show();

	}

	public void onClickAddFrame(View view) {
		Log.e("inside", "Add frame");
		Intent intent = new Intent(EditScreen.this, GridViewActivity.class);
		startActivityForResult(intent, REQUEST_GRID_IMAGE);

	}

	/**
	 * All three buttons are hidden only when all three are visible; any other mix makes all three
	 * visible.
	 */
	public void onClickEditFrame(View view) {
		if ((mTextAddFrame.getVisibility() == View.VISIBLE)
						&& (tvAddtext.getVisibility() == View.VISIBLE)
						&& (tvDrawOnImage.getVisibility() == View.VISIBLE)) {
			mTextAddFrame.setVisibility(View.INVISIBLE);
			tvAddtext.setVisibility(View.INVISIBLE);
			tvDrawOnImage.setVisibility(View.INVISIBLE);
		} else {
			mTextAddFrame.setVisibility(View.VISIBLE);
			tvAddtext.setVisibility(View.VISIBLE);
			tvDrawOnImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_save:
				// Counts placed images, meaning entries of type Image among drawView's items. Text
				// objects are not counted, so they do not count toward filling the frame.
				numberOfTransparentArea = 0;
				for (int i = 0; i < drawView.getImages().size(); i++) {
					if (drawView.getImages().get(i) instanceof Image) {
						numberOfTransparentArea++;
						Log.v("test numberOfTransparentArea", "loop " + numberOfTransparentArea);
					}
				}

				Log.v("test noOfPhoto", "if " + noOfPhoto);

				Log.v("test numberOfTransparentArea", "if " + numberOfTransparentArea);

				if (noOfPhoto == numberOfTransparentArea) {
					drawView.setFreeHandDrawMode(false);
					// isSaveClicked is true only while the view draws into the output bitmap, so
					// drawView can leave out editing-only marks from that render.
					drawView.isSaveClicked = true;
					Bitmap original = getFinalBitmap();
					drawView.isSaveClicked = false;
					try {
						saveOutput(original);
					} catch (FileNotFoundException e) {
						Toast.makeText(this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this,
									getString(R.string.toast_msg_save_clicked),
									Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.tv_drawonimage:
				drawView.setFreeHandDrawMode(true);
				if (mLayoutTextOptions.getVisibility() == View.VISIBLE) {
					mLayoutTextOptions.setVisibility(View.GONE);
				}
				mLinearDrawPhoto.setVisibility(View.VISIBLE);
				mLinearBottomBar.setVisibility(View.VISIBLE);
				break;

			case R.id.tv_addtext:
				mLinearBottomBar.setVisibility(View.VISIBLE);
				mLayoutTextOptions.setVisibility(View.VISIBLE);
				drawView.setFreeHandDrawMode(false);
				if (mLinearDrawPhoto.getVisibility() == View.VISIBLE) {
					mLinearDrawPhoto.setVisibility(View.GONE);
				}
				// A new CustomAddText is built on each tap, with the root view and screen size it
				// needs to lay out the text options.
				mCustomText = new CustomAddText(this,
								drawView, mRootView, point, null, this);
				break;
		}

	}

	/**
	 * Returns true only when it has just made the view visible. An INVISIBLE view is left as it
	 * is, and false is returned.
	 */
	public boolean toggleVisibility(View v) {
		boolean b = false;
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
		} else if (v.getVisibility() == View.GONE) {
			v.setVisibility(View.VISIBLE);
			b = true;
		}

		return b;
	}

	private Bitmap getFinalBitmap() {
		// Renders the whole drawView at its current size into an ARGB_8888 bitmap, so transparent
		// parts outside the frame stay transparent.
		Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(),
						Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawView.draw(c);
		return bitmap;
	}

	/**
	 * Method saves the output
	 *
	 * @param display The bitmap which you want to save.
	 */
	private void saveOutput(Bitmap display) throws FileNotFoundException {

		SaveTask st = new SaveTask(this, display);
		st.execute();

	}

	/**
	 * Writes a JPEG at quality 100 into the camera folder, under a name made of the app name and
	 * the current milliseconds. It then adds the file to MediaStore with its path and modification
	 * time. It returns false on any exception.
	 */
	private boolean saveOutputToCamera(Bitmap croppedImage) {
		boolean saveFile = false;

		File dir = getCameraDirectory();
		String filename = getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";
		File newFile = new File(dir, filename);
		try {

			FileOutputStream out = new FileOutputStream(newFile);
			croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, newFile.getPath());
			values.put(Images.ImageColumns.DATE_TAKEN, newFile.lastModified());
			getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);
			saveFile = true;

		} catch (Exception e) {
			Log.v(TAG, "Error saving collage", e);
		}
		return saveFile;
	}

	public File getCameraDirectory() {
		final File dirDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		final String[] CAMERA_DIRECTORY_NAME = {"Camera"};
		File dirCamera = null;

		for (final String potentialName : CAMERA_DIRECTORY_NAME) {
			final File potentialDirCamera = new File(
							dirDCIM,
							potentialName);
			if (potentialDirCamera.exists()
							&& potentialDirCamera.isDirectory()) {
				dirCamera = potentialDirCamera;

				break;
			}
		}

		// Guesses the directory with the most images
		if (dirCamera == null) {
			// Falls back to the DCIM subfolder with the most entries, not counting two excluded
			// folder names. The strict greater-than test keeps the first folder found when counts
			// tie.
			final File[] files = dirDCIM.listFiles();
			int numPics = 0;

			for (final File curFile : files) {
				if (curFile.isDirectory()) {
					int curNumPics = curFile.listFiles().length;

					if (curNumPics > numPics
									&& !curFile.getName().equalsIgnoreCase(
													".thumbnails") && !curFile.getName().equalsIgnoreCase("Facebook")) {
						dirCamera = curFile;
						numPics = curNumPics;
					}
				}
			}
		}

		// Found nothing, fall back to the Pictures directory
		if (dirCamera == null) {
			dirCamera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		return dirCamera;
	}

	/**
	 * Finds the bounding box of every pixel whose ARGB value is not zero and copies that box out.
	 * Example: if only x 10..19 and y 30..39 are non-zero, the result is a 10x10 bitmap at
	 * (10,30). If every pixel is zero, minX stays at the width and maxX at 0, the computed width
	 * is not positive, and the original bitmap is returned.
	 */
	private Bitmap cropTransparentArea(Bitmap bitmap) {
		int maxX = 0, minX = 0, maxY = 0, minY = 0;
		int width, height;
		minX = bitmap.getWidth();
		minY = bitmap.getHeight();
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					if (minY > y) {
						minY = y;
					}
					if (maxY < y) {
						maxY = y;
					}
					if (minX > x) {
						minX = x;
					}
					if (maxX < x) {
						maxX = x;
					}
				}
			}
		}
		width = maxX - minX + 1;
		height = maxY - minY + 1;
		if (width > 0 && height > 0) {
			return Bitmap.createBitmap(bitmap, minX, minY, width, height);
		}
		return bitmap;
	}

	public static String getCurrentImageName() {
		// Names come from the time to the second, so two saves within the same second get the same
		// name.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDate = df.format(new Date());
		return currentDate + ".png";
	}

	@Override
	protected void onDestroy() {
		// Resets the stored text name, colour, font face and size positions, so the next editing
		// session starts from the default text settings.
		PreferenceUtil.setName(EditScreen.this, "Lumora");
		PreferenceUtil.setFontColor(EditScreen.this, Color.WHITE);
		PreferenceUtil.setFontFaceSpinnerPosition(EditScreen.this, 0);
		PreferenceUtil.setFontSizeSpinnerPosition(EditScreen.this, 0);
		super.onDestroy();
	}

	@Override
	public void onColorChanged(int color) {
		mDrawColor = color;
		drawView.setDrawColor(mDrawColor);
	}

	@Override
	public void onBrushSizeChanged(int brushSize) {
		this.brushSize = brushSize;
		Log.v("size", brushSize + "");
		PreferenceUtil.setBrushSize(EditScreen.this, brushSize);
		drawView.setBrushSize(brushSize);
	}

	/**
	 * Decodes in two passes. The first reads only the bounds, then the sample size is chosen from
	 * the bounds, the requested size and the EXIF orientation. The second decodes the pixels,
	 * which are then turned upright by rotateImage. If EXIF cannot be read, orientation stays 0,
	 * which matches neither rotated case.
	 */
	public static Bitmap getBitmapFromPath(Context context, int width,
	                                       int height, String nameOfFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(nameOfFile, options);
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(nameOfFile);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, /* default */ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {

		}
		options.inSampleSize = calculateInSampleSize(options, width, height, orientation);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(nameOfFile, options);
		bitmap = rotateImage(bitmap, nameOfFile);
		return bitmap;
	}

	private Bitmap getBitmap(int resourceID, boolean scaled) {
		Bitmap bmp = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			// RGB_565 with dithering halves the memory of ARGB_8888 and drops transparency for the
			// add-button image.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			// Draw bitMap according to screen size
			if (scaled) {
				opts.inScaled = true;
			} else {
				// With inScaled false the drawable keeps its stored pixel size instead of being
				// scaled for screen density.
				opts.inScaled = false;
			}
			bmp = BitmapFactory.decodeResource(this.getResources(),
							resourceID, opts);
		} catch (Exception e) {
			Log.v(TAG, "Error Getting Bitmap ", e);
		}

		return bmp;
	}

	/**
	 * Method initiates the Gallery Intent. When the user selects an image,
	 * the Gallery application returns the result to onActivityResult.
	 */
	private void dispatchGalleryIntent() {
		Intent imageIntent = new Intent(Intent.ACTION_PICK);
		imageIntent.setType("image/*");
		startActivityForResult(imageIntent, REQUEST_GALLERY_IMAGE);
	}

	/**
	 * 1-based number of the area being filled; lengthyTask reads it as choice - 1.
	 */
	private int choice;

	@Override
	public void onClickListener(int layout, int choice) {
		// Stores which area was tapped before the gallery opens, so the picked image goes into
		// that area once the result returns.
		this.choice = choice;

		dispatchGalleryIntent();

	}

	@Override
	public void onDoubleTapListener(final Object img, CustomTouch.PointInfo touchPoint) {
		Log.v("tab", "onDoubleTapListener");
		// Only text objects get the options dialog; double taps on photos are ignored here.
		if (img != null && img instanceof TextObject) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Choose your option");
			String[] options = getResources().getStringArray(R.array.Options1);
			alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Option 0 deletes the tapped text and redraws; other options close the dialog
					// and do nothing else.
					if (which == 0) {
						drawView.delete(img);
						if (img instanceof TextObject) {
							drawView.invalidate();
						}
					}
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * Looks for the first area whose screen rect holds the touch point and brings back its add
	 * button. Centres come from getArrayForLayout, sizes are scaled by
	 * getBGFrameWithCordinates.ratio, and both are mapped to the screen with mapPoints.
	 */
	private void lengthyAddTask(CustomTouch.PointInfo touchPoint) {
		float xc, yc, h, w;

		float[][] array = getArrayForLayout();
		for (int i = 0; i < array.length; i++) {

			xc = array[i][0];
			yc = array[i][1];
			w = frameInfo.getRects().get(i).width() * getBGFrameWithCordinates.ratio;
			h = frameInfo.getRects().get(i).height() * getBGFrameWithCordinates.ratio;

			// Converting the rectangle values into original (crop image
			// mapping)drawview with respect to screen size
			RectF frameRect = new RectF(xc - w / 2, yc - h / 2, xc + w / 2, yc + h / 2);

			RectF points = mapPoints(point, frameRect);

			if (points.contains(touchPoint.getX(), touchPoint.getY())) {
				drawView.addButton(i);
				break;
			}

		}

	}

	/**
	 * Builds one row per frame rectangle, holding centre x, centre y, base width and base height.
	 * It reads getListRRX by the same index, so that list needs at least as many entries as
	 * getRects.
	 */
	public static float[][] getArrayForLayout() {
		float[][] array = new float[frameInfo.getRects().size()][4];
		for (int i = 0; i < frameInfo.getRects().size(); i++) {
			array[i][0] = frameInfo.getListRRX().get(i).getcX();
			array[i][1] = frameInfo.getListRRX().get(i).getcY();
			array[i][2] = frameInfo.getBaseWidth();
			array[i][3] = frameInfo.getBaseHeight();
		}
		return array;
	}

	@Override
	public void onTextAdded() {
		mLayoutTextOptions.setVisibility(View.GONE);
		int color = PreferenceUtil.getFontColor(this);
		String size = PreferenceUtil.getFontSize(this);
		// The stored font size is a string, and Float.parseFloat throws if it is not a number. It
		// is scaled by screen density and truncated to whole pixels, so size 20 at density 2.0
		// gives 40.
		float s = Float.parseFloat(size);
		float scale = getResources().getDisplayMetrics().density;
		s = (int) (s * scale);
		String text = PreferenceUtil.getName(getApplicationContext());
		TextObject obj = new TextObject(text, PreferenceUtil.getFontFacePath(this),
						(int) s, color, null, getResources(), null, this);
		obj.setText(true);
		drawView.init(obj);
		int width = drawView.getWidth() / 2;
		int height = drawView.getHeight() / 2;
		// New text is first placed in a 100 by 50 box whose lower-left corner is the centre of the
		// view.
		RectF destination = new RectF(width, height - 50, width + 100, height);
		drawView.loadImages(this, destination);
		drawView.invalidate();

	}

	@Override
	public void onTextRemoved(TextObject text) {

	}

	/**
	 * Undo, redo and the colour button all hide the brush seekbar, so it stays open only until
	 * another draw action is used.
	 */
	public void onClickUndo(View view) {
		seekbarBrush.setVisibility(View.GONE);
		if (drawView != null) {
			drawView.onClickUndo();
		}
	}

	public void onClickRedo(View view) {
		seekbarBrush.setVisibility(View.GONE);
		if (drawView != null) {
			drawView.onClickRedo();
		}
	}

	public void onClickDoneDraw(View view) {
		drawView.setFreeHandDrawMode(false);
		mLinearBottomBar.setVisibility(View.VISIBLE);
		mLinearDrawPhoto.setVisibility(View.GONE);
		seekbarBrush.setVisibility(View.GONE);
	}

	public void onClickBrushButton(View view) {
		seekbarBrush.setVisibility(View.VISIBLE);
	}

	public void onClickOpenColor(View view) {
		seekbarBrush.setVisibility(View.GONE);
		openColorPickerDialog(mDrawColor);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the text options, then the draw bar. Only when neither is open does it
		// show an ad if ready and leave the screen.
		if (mLayoutTextOptions.getVisibility() == View.VISIBLE) {
			mLayoutTextOptions.setVisibility(View.GONE);
		} else if (mLinearDrawPhoto.getVisibility() == View.VISIBLE) {
			mLinearDrawPhoto.setVisibility(View.GONE);
			mLinearBottomBar.setVisibility(View.VISIBLE);
		} else {

			if (AdMobManager.isReady(getApplication())) {
				AdMobManager.show();
			}
			super.onBackPressed();

		}
		// This runs on every back press, including the ones that only close a panel.
		isFrameChanged = true;

	}

	@Override
	public void setBitmap() {
		// Places the launch image again into the area numbered by choice.
		lengthyTask(mPathImage, frameInfo);
	}

	@Override
	public void setLayoutVisibility() {
		Log.e("Inside", "Listener");
		mLayoutTextOptions.setVisibility(View.GONE);
		mLinearBottomBar.setVisibility(View.VISIBLE);

	}

	class BackgroundTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(EditScreen.this);
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... args) {

			// Each path is decoded at up to 300x300 and added as a bordered, unclipped image with
			// no destination rect. Any exception makes the task return 0.
			if (imagePaths != null) {
				try {
					Resources res = getResources();
					for (int j = 0; j < imagePaths.size(); j++) {

						Bitmap bmp = null;
						if (j < imagePaths.size()) {
							bmp = BitmapUtil2.getBitmap(getBaseContext(),
											imagePaths.get(j), 300, 300);
						}
						Image img = new Image(bmp, res);
						img.setUrl(imagePaths.get(j));
						img.setClipping(false);
						img.setBorder(true);
						drawView.init(img);

						drawView.loadImages(getBaseContext(), null);
					}
				} catch (Exception e) {
					Log.v("ERROR", e.toString());
					return 0;
				}

			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer isSuccess) {
			if (pd != null) {
				pd.dismiss();
			}
			// A result of 0 shows a toast and closes the screen; any other result redraws the
			// view.
			if (isSuccess == 0) {
				Toast.makeText(EditScreen.this, "Unable to create collage",
								Toast.LENGTH_SHORT).show();
				finish();
			} else {
				drawView.invalidate();
			}
		}
	}


	private class FrameLoaderAsync extends AsyncTask<Integer, Integer, Bitmap> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EditScreen.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading Image...");
			dialog.show();

			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {

			// Loads the frame list for noOfPhoto photos and picks the entry at the given position.
			// The position must be in range, or get throws before the background bitmap is built.
			frameInfo = FramesAndCordinateManager.loadFrames(EditScreen.this, noOfPhoto).get(params[0]);
			Log.e("Params Value", String.valueOf(FramesAndCordinateManager.loadFrames(EditScreen.this, noOfPhoto).get(params[0])));
			Log.e("Frame Size ", "" + FramesAndCordinateManager.loadFrames(EditScreen.this, noOfPhoto).size());
			// Reads area 0 of the chosen frame, so the frame needs at least one area for this task
			// to finish.
			Log.e("cordinate", mShapeResId + " mShapeResId " + frameInfo.getListRRX().get(0).getcX() + " " + frameInfo.getListRRX().get(0).getcY() + " " +
							frameInfo.getRects().get(0).centerX() + " " + frameInfo.getRects().get(0).centerY());
			return getBGFrameWithCordinates.getBGFrame(getBaseContext(),
							frameInfo.getListRRX(),
							frameInfo.getFrameResourceId(),
							frameInfo.getBaseWidth(),
							frameInfo.getBaseHeight()
			);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null background leaves the previous frame bitmap in drawView.
			if (result != null) {
				drawView.setBitmap(result);
				drawView.invalidate();
			}

			dialog.dismiss();

			// Only the first frame load triggers placement of the launch image. Later loads after
			// a frame change move the existing images with copyFrames instead.
			if (isFirstTimeCall) {
				new LongOperation().execute();
			}
			if (isFrameChanged) {
				copyFrames();
			}
			super.onPostExecute(result);
		}

	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(EditScreen.this);
			dialog.setCancelable(false);
			dialog.setMessage("Loading Image...");
			dialog.show();

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(200);
				// Area 1 is chosen for the launch image; the value is set before onPostExecute
				// reads it through lengthyTask.
				choice = 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "";
		}


		@Override
		protected void onPostExecute(String result) {

			if (!lengthyTask(mPathImage, frameInfo)) {
				Toast.makeText(EditScreen.this, getString(R.string.image_cannot_loaded), Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Crops the transparent border of the given bitmap in the background, then shows a result
	 * toast and recycles the bitmap.
	 */
	public class SaveOutputAsynchTask extends AsyncTask<Void, Void, Void> {
		Bitmap display;
		boolean isSaved = false;

		public SaveOutputAsynchTask(Bitmap bitmap) {
			this.display = bitmap;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// A recycled bitmap cannot be read, so cropping is skipped and isSaved stays false,
			// which selects the failure toast.
			if (!display.isRecycled()) {
				display = cropTransparentArea(display);
				isSaved = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			mProgressDialog.dismiss();
			if (isSaved) {
				Toast.makeText(EditScreen.this, "Frame saved successfully to Gallery.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(EditScreen.this, "Unable to save Frame. Please Check Disk Space.", Toast.LENGTH_LONG).show();
			}
			if (display != null) {
				display.recycle();
				display = null;
			}
			super.onPostExecute(aVoid);
		}
	}


}
