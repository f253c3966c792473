package com.km.hoardingframes.bean;

/**
 * Told when the text panel closes, so the screen can show its bars again.
 */
public interface LayoutVisibilityListener {
    public void setLayoutVisibility();
}
