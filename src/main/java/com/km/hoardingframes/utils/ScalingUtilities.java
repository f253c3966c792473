/*
 * Resizes a bitmap, with filtering, to the width and height of the rect that
 * FrameUtility.calculateDstRect fits for the source inside dstWidth by dstHeight; the rect's
 * offset is not used.
 */
package com.km.hoardingframes.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.km.hoardingframes.framework.FrameUtility;

public class ScalingUtilities {

    public enum ScalingLogic {
        /** The whole picture fits inside the size, its aspect kept. */
        FIT
    }

    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect fitted = FrameUtility.calculateDstRect(src.getWidth(), src.getHeight(), dstWidth, dstHeight);
        return Bitmap.createScaledBitmap(src, fitted.width(), fitted.height(), true);
    }
}
