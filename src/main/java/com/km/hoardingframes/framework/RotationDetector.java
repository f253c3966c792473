package com.km.hoardingframes.framework;

import android.view.MotionEvent;

/**
 * Two-finger twist. The angle is how far, in degrees, the line between the first two fingers has
 * turned since the second finger went down, clockwise on screen positive, in -180..180; it is
 * reported on every move while both stay down.
 */
public class RotationDetector {

	public interface OnRotationGestureListener {
		public void OnRotation(RotationDetector rotationDetector);
	}

	private final OnRotationGestureListener listener;
	private boolean twoFingers;
	private float startAngle;
	private float angle;

	public RotationDetector(OnRotationGestureListener listener) {
		this.listener = listener;
	}

	public float getAngle() {
		return angle;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			twoFingers = true;
			startAngle = lineAngle(event);
			angle = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (twoFingers && event.getPointerCount() > 1) {
				angle = lineAngle(event) - startAngle;
				if (angle > 180) {
					angle -= 360;
				} else if (angle < -180) {
					angle += 360;
				}
				listener.OnRotation(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			twoFingers = false;
			break;
		}
		return true;
	}

	private static float lineAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
