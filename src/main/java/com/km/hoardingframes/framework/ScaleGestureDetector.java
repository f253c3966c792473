package com.km.hoardingframes.framework;

import android.view.MotionEvent;

/**
 * Two-finger pinch. The scale is the distance between the first two fingers against that distance
 * when the second finger went down; it is reported on every move while both stay down.
 */
public class ScaleGestureDetector {

	public interface OnScaleGestureListener {
		public void OnScale(ScaleGestureDetector scaleDetector);
	}

	private final OnScaleGestureListener listener;
	private float startDistance;
	private float scale = 1;

	public ScaleGestureDetector(OnScaleGestureListener listener) {
		this.listener = listener;
	}

	public float getScale() {
		return scale;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			scale = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startDistance > 0 && event.getPointerCount() > 1) {
				scale = distance(event) / startDistance;
				listener.OnScale(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startDistance = 0;
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}
}
