/*
 * Keeps an ordered list of FrameObject items laid over one frame image and passes drawing, touch
 * input and relayout on to them. A touch-down hit-tests the destination rectangles to pick a
 * target, and each later event goes to that object, which keeps its own drag, scale and rotate
 * state. updateFrames needs a FrameInfo with at least one rect per object. isReadyToSave reports
 * whether each object has received its photo.
 */
package com.km.hoardingframes.framework;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class FrameHandler {

	private FrameObject frameObjectSelected;

	private List<FrameObject> frameObjects = new ArrayList<FrameObject>();

	public List<FrameObject> getFrameObjects() {
		return frameObjects;
	}

	public void setFrameObjects(List<FrameObject> frameObjects) {
		this.frameObjects = frameObjects;
	}

	public FrameObject getFrameObjectSelected() {
		return frameObjectSelected;
	}

	public void setFrameObjectSelected(FrameObject frameObjectSelected) {
		this.frameObjectSelected = frameObjectSelected;
	}

	public FrameObject getTouchedFrame(MotionEvent event) {
		FrameObject obj = null;
		for (int i = 0; i < frameObjects.size(); i++) {
			// The first object in list order whose rectDest holds the truncated point wins. draw
			// paints in list order, so later objects cover earlier ones on screen.
			if (frameObjects.get(i).getRectDest().contains((int) event.getX(), (int) event.getY())) {
				Log.e("touch", "image touched");
				obj = frameObjects.get(i);
				break;
			}
		}

		return obj;
	}

	public void addNewFrame(FrameObject fobj) {
		frameObjects.add(fobj);
	}

	/**
	 * Frame object i is laid out from rect i of the frame.
	 */
	public void updateFrames(FrameInfo frame, Rect rectFrameBaseManual,
			Rect rectFrameDest) {

		for (int j = 0; j < frameObjects.size(); j++) {

			frameObjects.get(j).updateFrameObject(frame.getRects().get(j),
					rectFrameBaseManual, rectFrameDest);

		}
	}

	public void onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			frameObjectSelected = getTouchedFrame(event);
		}
		// A down that hits nothing leaves this null, so the rest of that gesture is dropped.
		if (frameObjectSelected != null) {
			frameObjectSelected.onTouchEvent(event);
		}
	}

	public void draw(Canvas canvasFrame) {
		for (int i = 0; i < frameObjects.size(); i++) {
			frameObjects.get(i).draw(canvasFrame);
		}
	}

	public boolean isReadyToSave() {
		if (frameObjects != null) {
			for (FrameObject fobj : frameObjects) {
				// Returns false at the first object without a photo; an empty list gives true.
				if (!fobj.isUpdated())
					return fobj.isUpdated();
			}
			return true;
		} else {
			return true;
		}
	}

}
