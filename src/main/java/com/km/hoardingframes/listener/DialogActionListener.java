/*
 * Callback carrying a changed colour as an int.
 */
package com.km.hoardingframes.listener;

public interface DialogActionListener {
    public void onColorChanged(int color);
}
