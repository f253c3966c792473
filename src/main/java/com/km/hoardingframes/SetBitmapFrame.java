/*
 * Declares a single no-argument callback, setBitmap, for implementers.
 */
package com.km.hoardingframes;

public interface SetBitmapFrame {
    public void setBitmap();
}
