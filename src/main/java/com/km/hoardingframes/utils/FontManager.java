package com.km.hoardingframes.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font asset once. An empty path, the panel's "no font chosen", gives the default font.
 */
public class FontManager {
    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface getTypeFace(Context context, String assetPath) {
        if (assetPath == null || assetPath.length() == 0) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
