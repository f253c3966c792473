/*
 * Plain holder of four floats; the frame loader fills cX and cY with a photo area's centre, r with
 * its width and rX with its bottom edge.
 */
package com.km.hoardingframes.framework;

public class RRX {
	private float cX;
	private float cY;
	private float r;
	private float rX;

	public float getR() {
		return r;
	}

	public void setR(float r) {
		this.r = r;
	}

	public float getrX() {
		return rX;
	}

	public void setrX(float rX) {
		this.rX = rX;
	}

	public float getcY() {
		return cY;
	}

	public void setcY(float cY) {
		this.cY = cY;
	}

	public float getcX() {
		return cX;
	}

	public void setcX(float cX) {
		this.cX = cX;
	}
}
