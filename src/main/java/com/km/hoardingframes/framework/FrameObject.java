/*
 * Holds one user photo placed in one photo area of a frame, and renders it through a private
 * offscreen bitmap sized to that area, so the photo is cut off at the area's edges. The area is
 * mapped from base-image coordinates into screen coordinates at construction and again in
 * updateFrameObject. FrameHandler feeds it touch events: single-pointer events drive dragging and
 * tap counting, and once a photo is set the scale, rotation and double-tap detectors also run and
 * call back into this object.
 */
package com.km.hoardingframes.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FrameObject implements ScaleGestureDetector.OnScaleGestureListener,
		RotationDetector.OnRotationGestureListener {
	private Bitmap bitmapImage;

	/**
	 * Offscreen bitmap the size of rectDest; canvasDrawer draws into it and draw copies it to the
	 * screen at rectDest.
	 */
	private Bitmap bitmap;
	private Canvas canvasDrawer;
	private Rect rectImageSource;
	private Rect rectImageDest;
	private float scaleImageX;
	private float scaleImageY;
	private float rotateImage;
	private float rotateShape;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationDetector rotationDetector;
	private GestureDetector doubleTapDetector;
	private int lastX;
	private int lastY;
	private Rect rectSource;
	private Rect rectDest;
	private long timeDoubleTapInterval = 500;
	private int tapCount = 0;
	private long timeTap;
	private OnFrameClickListener frameClickListener;
	private boolean isDragging = false;
	/**
	 * Stays false until setBitmapImage passes true; while false a touch-down asks the listener for
	 * a photo and the gesture detectors are skipped.
	 */
	private boolean isUpdated = false;

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public FrameObject(Bitmap image, float scaleImgX, float scaleImgY,
			float rotateImg, Rect rectShapeManual, Rect rectFrameBaseManual,
			Rect rectFrameDest, OnFrameClickListener frameClickListener) {
		this.frameClickListener = frameClickListener;
		bitmapImage = image;
		scaleImageX = scaleImgX;
		scaleImageY = scaleImgY;
		rotateImage = rotateImg;

		rectImageSource = new Rect(0, 0, bitmapImage.getWidth(),
				bitmapImage.getHeight());
		// Example: base 854x480 and rectFrameDest 427x240 give factors 0.5, so area
		// (190,71,698,332) becomes (95,35,349,166), with the int casts truncating 35.5, then it is
		// offset by rectFrameDest's left and top.
		float wFactorFromBase = ((float) rectFrameDest.width())
				/ rectFrameBaseManual.width();
		float hFactorFromBase = ((float) rectFrameDest.height())
				/ rectFrameBaseManual.height();

		rectDest = new Rect((int) (rectShapeManual.left * wFactorFromBase),
				(int) (rectShapeManual.top * hFactorFromBase),
				(int) (rectShapeManual.right * wFactorFromBase),
				(int) (rectShapeManual.bottom * hFactorFromBase));

		rectDest.offset(rectFrameDest.left, rectFrameDest.top);

		// A zero width or height here makes createBitmap throw IllegalArgumentException.
		bitmap = Bitmap.createBitmap(rectDest.width(), rectDest.height(),
				Bitmap.Config.ARGB_8888);

		canvasDrawer = new Canvas(bitmap);

		rectSource = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// No stretch, aspect kept: a photo smaller than the area on both sides keeps its size,
		// otherwise it shrinks to fit, then it is centred. Example: 1000x500 into 254x131 has
		// ratio 2.0 above 1.94, so it becomes 254x127 offset to (0,2).
		rectImageDest = FrameUtility.getScaledRect(rectImageSource,
				rectDest.width(), rectDest.height(), false, true);

		scaleGestureDetector = new ScaleGestureDetector(this);
		rotationDetector = new RotationDetector(this);
		doubleTapDetector = new GestureDetector(gestureListener);
	}

	/**
	 * Uses the constructor's mapping. rectImageDest is recomputed, so a drag offset is lost while
	 * scale and rotation remain.
	 */
	public void updateFrameObject(Rect rectShapeManual,
			Rect rectFrameBaseManual, Rect rectFrameDest) {
		float wFactorFromBase = ((float) rectFrameDest.width())
				/ rectFrameBaseManual.width();
		float hFactorFromBase = ((float) rectFrameDest.height())
				/ rectFrameBaseManual.height();

		rectDest = new Rect((int) (rectShapeManual.left * wFactorFromBase),
				(int) (rectShapeManual.top * hFactorFromBase),
				(int) (rectShapeManual.right * wFactorFromBase),
				(int) (rectShapeManual.bottom * hFactorFromBase));

		rectDest.offset(rectFrameDest.left, rectFrameDest.top);

		// The old offscreen bitmap is recycled first, so one fetched earlier through
		// getBitmapShape must not be drawn afterwards.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}

		bitmap = Bitmap.createBitmap(rectDest.width(), rectDest.height(),
				Bitmap.Config.ARGB_8888);

		canvasDrawer = new Canvas(bitmap);

		rectSource = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		rectImageDest = FrameUtility.getScaledRect(rectImageSource,
				rectDest.width(), rectDest.height(), false, true);
	}

	public Bitmap getBitmapImage() {
		return bitmapImage;
	}

	/**
	 * Relies on rectDest set by the constructor; a new photo is re-fitted and its rotation and
	 * scale reset to identity.
	 */
	public void setBitmapImage(Bitmap bitmapImage, boolean isUpdated) {
		this.isUpdated = isUpdated;
		this.bitmapImage = bitmapImage;
		rectImageSource = new Rect(0, 0, this.bitmapImage.getWidth(),
				this.bitmapImage.getHeight());
		rectImageDest = FrameUtility.getScaledRect(rectImageSource,
				rectDest.width(), rectDest.height(), false, true);
		setRotateImage(0.0f);
		setScaleImageX(1);
		setScaleImageY(1);
	}

	public Bitmap getBitmapShape() {
		return bitmap;
	}

	public void setBitmapShape(Bitmap bitmapShape) {
		this.bitmap = bitmapShape;
	}

	public Rect getRectImageSource() {
		return rectImageSource;
	}

	public void setRectImageSource(Rect rectSource) {
		this.rectImageSource = rectSource;
	}

	public Rect getRectImageDest() {
		return rectImageDest;
	}

	public void setRectImageDest(Rect rectDest) {
		this.rectImageDest = rectDest;
	}

	public float getScaleImageX() {
		return scaleImageX;
	}

	public void setScaleImageX(float scaleImageX) {
		this.scaleImageX = scaleImageX;
	}

	public float getScaleImageY() {
		return scaleImageY;
	}

	public void setScaleImageY(float scaleImageY) {
		this.scaleImageY = scaleImageY;
	}

	public float getRotateImage() {
		return rotateImage;
	}

	public void setRotateImage(float rotateImage) {
		this.rotateImage = rotateImage;
	}

	public float getRotateShape() {
		return rotateShape;
	}

	public void setRotateShape(float rotateShape) {
		this.rotateShape = rotateShape;
	}

	public void dragImage(int dx, int dy) {
		rectImageDest.offset(dx, dy);
	}

	public void scaleImage(float sx, float sy) {
		scaleImageX = sx;
		scaleImageY = sy;
	}

	public void rotateImage(float rotate) {
		rotateImage = rotate;
	}

	public void rotateShape(float rotate) {
		rotateShape = rotate;
	}

	/**
	 * Clearing keeps the previous pixels from showing. Scale and rotation pivot on the photo's
	 * centre and are undone by restore, so they never build up across calls.
	 */
	public void draw(Canvas canvas) {
		canvasDrawer.drawColor(0, PorterDuff.Mode.CLEAR);
		canvasDrawer.save();
		canvasDrawer.scale(scaleImageX, scaleImageY, rectImageDest.centerX(),
				rectImageDest.centerY());
		canvasDrawer.rotate(rotateImage, rectImageDest.centerX(),
				rectImageDest.centerY());
		canvasDrawer.drawBitmap(bitmapImage, rectImageSource, rectImageDest,
				null);
		canvasDrawer.restore();
		canvas.drawBitmap(bitmap, rectSource, rectDest, null);
	}

	/**
	 * handleDrag runs even without a photo, which is how the first touch-down on an empty frame
	 * reaches onFrameClick.
	 */
	public void onTouchEvent(MotionEvent event) {

		if (isUpdated) {
			scaleGestureDetector.onTouchEvent(event);
			rotationDetector.onTouchEvent(event);
			doubleTapDetector.onTouchEvent(event);
		}
		handleDrag(event);
	}

	private void handleDrag(MotionEvent event) {

		if (event.getPointerCount() < 2) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				if (timeTap == 0)
					timeTap = System.currentTimeMillis();
				isDragging = true;
				if (!isUpdated) {
					frameClickListener.onFrameClick(this);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				// Example: an up 300 ms after timeTap raises tapCount; at 2 both counters reset
				// and timeTap is stamped again. An up after more than 500 ms restarts at 1.
				if (System.currentTimeMillis() - timeTap <= timeDoubleTapInterval) {
					tapCount++;
					if (tapCount >= 2) {
						tapCount = 0;
						timeTap = 0;
					}
					timeTap = System.currentTimeMillis();
				} else {
					tapCount = 1;
					timeTap = System.currentTimeMillis();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move applies only the step since the last recorded point.
				if (isDragging && isUpdated) {
					int dx = (int) (event.getX() - lastX);
					int dy = (int) (event.getY() - lastY);
					dragImage(dx, dy);
					lastX = (int) event.getX();
					lastY = (int) event.getY();
					tapCount = 0;
				} else {
					tapCount = 0;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void OnScale(ScaleGestureDetector scaleDetector) {
		// Blocks drag steps until the next touch-down, so the photo does not jump when one finger
		// lifts.
		isDragging = false;
		// One factor for both axes keeps the photo's aspect; it replaces the old scale rather than
		// multiplying it.
		scaleImage(scaleDetector.getScale(), scaleDetector.getScale());
		tapCount = 0;
	}

	@Override
	public void OnRotation(RotationDetector rotationDetector) {
		isDragging = false;
		rotateImage(rotationDetector.getAngle());
		tapCount = 0;
	}

	/**
	 * Double taps reach the listener only while a photo is set, since the detector is fed only
	 * then.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onDoubleTap(MotionEvent e) {
			frameClickListener.onFrameDoubleClick(FrameObject.this);
			return true;
		}

		public void onLongPress(MotionEvent e) {

		}

	};

	public Rect getRectDest() {
		return rectDest;
	}

	public void setRectDest(Rect rectDest) {
		this.rectDest = rectDest;
	}

	public Rect getRectSource() {
		return rectSource;
	}

	public void setRectSource(Rect rectSource) {
		this.rectSource = rectSource;
	}

}
