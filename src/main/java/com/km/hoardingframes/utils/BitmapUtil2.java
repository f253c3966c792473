package com.km.hoardingframes.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.km.hoardingframes.EditScreen;

public class BitmapUtil2 {

    /**
     * The picture at path, decoded for about width x height and turned upright; null if it can't be
     * decoded.
     */
    public static Bitmap getBitmap(Context context, String path, int width, int height) {
        return EditScreen.getBitmapFromPath(context, width, height, path);
    }
}
