package com.km.hoardingframes.utils;

import android.view.MotionEvent;

import com.km.hoardingframes.framework.RotationDetector;
import com.km.hoardingframes.framework.ScaleGestureDetector;

import java.util.List;

/**
 * Moves, pinches and rotates the object under the fingers. The object touched first follows the
 * midpoint of the fingers down; with two fingers it also scales with their spread and turns with
 * their twist.
 */
public class CustomTouch implements ScaleGestureDetector.OnScaleGestureListener,
        RotationDetector.OnRotationGestureListener {

    /** A point touched on the view. */
    public static class PointInfo {
        private final float x;
        private final float y;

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

    private final List<? extends TouchObject> objects;
    private final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this);
    private final RotationDetector rotationDetector = new RotationDetector(this);
    private TouchObject selected;
    // the fingers' midpoint and the selected object's place when the fingers last went down or up
    private PointInfo start;
    private float startX;
    private float startY;
    private float startScale;
    private float startAngle;

    public CustomTouch(List<? extends TouchObject> objects) {
        this.objects = objects;
    }

    /** The top-most object at (x, y), or null. */
    public TouchObject getObjectAt(float x, float y) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (objects.get(i).contains(x, y)) {
                return objects.get(i);
            }
        }
        return null;
    }

    /** Returns true while an object is being moved. */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            selected = getObjectAt(event.getX(), event.getY());
        }
        if (selected == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                anchor(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                anchor(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                PointInfo middle = midpoint(event, -1);
                selected.centerX = startX + middle.getX() - start.getX();
                selected.centerY = startY + middle.getY() - start.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = null;
                return true;
        }
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        return true;
    }

    private void anchor(MotionEvent event, int leaving) {
        start = midpoint(event, leaving);
        startX = selected.centerX;
        startY = selected.centerY;
        startScale = selected.scale;
        startAngle = selected.angle;
    }

    /** The midpoint of the fingers down, leaving out the one at index leaving. */
    private static PointInfo midpoint(MotionEvent event, int leaving) {
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != leaving) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        return new PointInfo(x / count, y / count);
    }

    @Override
    public void OnScale(ScaleGestureDetector scaleDetector) {
        selected.scale = startScale * scaleDetector.getScale();
    }

    @Override
    public void OnRotation(RotationDetector rotationDetector) {
        selected.angle = startAngle + rotationDetector.getAngle();
    }
}
