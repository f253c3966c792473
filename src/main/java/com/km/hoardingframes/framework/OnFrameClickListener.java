/*
 * Callbacks through which a FrameObject reports taps on itself to its owner.
 */
package com.km.hoardingframes.framework;

public interface OnFrameClickListener {

	public void onFrameClick(FrameObject frame);
	
	public void onFrameDoubleClick(FrameObject frame) ;

	public void onFrameLongClickListener(FrameObject frame);

}
