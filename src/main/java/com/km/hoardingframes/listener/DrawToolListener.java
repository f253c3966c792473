/*
 * Callback carrying a changed brush size as an int.
 */
package com.km.hoardingframes.listener;

public interface DrawToolListener {
    public void onBrushSizeChanged(int brushSize);
}
