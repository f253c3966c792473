/*
 * Callback carrying the drawable id of a chosen sticker.
 */
package com.km.hoardingframes.bean;

public interface EffectSelectListener {
    public void onStickerSelect(int effectDrawableId);
}
