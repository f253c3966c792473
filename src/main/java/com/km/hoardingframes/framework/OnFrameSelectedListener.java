/*
 * Callback that receives a chosen FrameInfo along with its list position.
 */
package com.km.hoardingframes.framework;

public interface OnFrameSelectedListener {

	public void onFrameSelected(FrameInfo frameInfo , int position);
}
