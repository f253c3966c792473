/*
 * Reads and writes the editor's settings in the app's default SharedPreferences: brush size, and
 * the text panel's text, font asset path, font size and colour, and two spinner positions. Each
 * getter returns a fixed default when its key was never written. Each setter commits one value at
 * once, so the next getter sees it. The spinner positions have setters but no getters here, so
 * other code reads those keys by name.
 */
package com.km.hoardingframes.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The editor's stored settings: brush size and the text panel's last text, font, size and colour.
 */
public class PreferenceUtil {
    private static final String BRUSH_SIZE = "BrushSize";
    private static final String NAME = "Name";
    private static final String FONT_FACE_PATH = "FontFacePath";
    private static final String FONT_SIZE = "FontSize";
    private static final String FONT_COLOR = "FontColor";
    private static final String FONT_FACE_SPINNER_POSITION = "FontFaceSpinnerPosition";
    private static final String FONT_SIZE_SPINNER_POSITION = "FontSizeSpinnerPosition";

    /**
     * Every accessor goes through this, so all keys share the one default preferences file that
     * PreferenceManager reads elsewhere under the same key names.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getBrushSize(Context context) {
        return prefs(context).getInt(BRUSH_SIZE, 10);
    }

    public static void setBrushSize(Context context, int size) {
        // commit() writes to disk before it returns; its boolean result is dropped, so a failed
        // write goes unnoticed.
        prefs(context).edit().putInt(BRUSH_SIZE, size).commit();
    }

    public static String getName(Context context) {
        // With no stored text, this default is returned; the tests expect it back once the editor
        // resets the stored text.
        return prefs(context).getString(NAME, "Lumora");
    }

    public static void setName(Context context, String name) {
        prefs(context).edit().putString(NAME, name).commit();
    }

    public static String getFontFacePath(Context context) {
        // The empty default is the "no font chosen" case, for which FontManager.getTypeFace
        // returns Typeface.DEFAULT.
        return prefs(context).getString(FONT_FACE_PATH, "");
    }

    public static void setFontFacePath(Context context, String path) {
        prefs(context).edit().putString(FONT_FACE_PATH, path).commit();
    }

    public static String getFontSize(Context context) {
        // The size is kept as a String, with "40" as its default, so callers must parse it before
        // using it as a number.
        return prefs(context).getString(FONT_SIZE, "40");
    }

    public static void setFontSize(Context context, String size) {
        prefs(context).edit().putString(FONT_SIZE, size).commit();
    }

    public static int getFontColor(Context context) {
        // With no stored colour, new text starts white.
        return prefs(context).getInt(FONT_COLOR, Color.WHITE);
    }

    public static void setFontColor(Context context, int color) {
        prefs(context).edit().putInt(FONT_COLOR, color).commit();
    }

    public static void setFontFaceSpinnerPosition(Context context, int position) {
        prefs(context).edit().putInt(FONT_FACE_SPINNER_POSITION, position).commit();
    }

    public static void setFontSizeSpinnerPosition(Context context, int position) {
        prefs(context).edit().putInt(FONT_SIZE_SPINNER_POSITION, position).commit();
    }
}
