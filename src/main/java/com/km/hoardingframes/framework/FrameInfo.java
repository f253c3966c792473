/*
 * A plain mutable holder. Every field stays zero or null until its setter is called, and the list
 * getters return the stored lists themselves.
 */
package com.km.hoardingframes.framework;

import android.graphics.Rect;

import java.util.List;

/**
 * One frame: its picture and preview, its photo areas (as rects and as RRX) in the frame's base
 * size, and that base size.
 */
public class FrameInfo {
	/**
	 * The full frame picture, as a drawable resource id.
	 */
	private int frameResourceId;
	/**
	 * The smaller preview that GridViewActivity shows in its grid cells.
	 */
	private int framePrevResourceId;
	private List<RRX> listRRX;
	private List<Rect> rects;
	/**
	 * Together with baseHeight, this is the coordinate space the rects and RRX are measured in.
	 */
	private int baseWidth;
	private int baseHeight;

	public int getFrameResourceId() {
		return frameResourceId;
	}

	public void setFrameResourceId(int frameResourceId) {
		this.frameResourceId = frameResourceId;
	}

	public int getFramePrevResourceId() {
		return framePrevResourceId;
	}

	public void setFramePrevResourceId(int framePrevResourceId) {
		this.framePrevResourceId = framePrevResourceId;
	}

	public List<RRX> getListRRX() {
		return listRRX;
	}

	public void setListRRX(List<RRX> listRRX) {
		this.listRRX = listRRX;
	}

	public List<Rect> getRects() {
		return rects;
	}

	public void setRects(List<Rect> rects) {
		this.rects = rects;
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public void setBaseWidth(int baseWidth) {
		this.baseWidth = baseWidth;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public void setBaseHeight(int baseHeight) {
		this.baseHeight = baseHeight;
	}
}
