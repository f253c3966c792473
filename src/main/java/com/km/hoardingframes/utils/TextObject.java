package com.km.hoardingframes.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A line of text on the picture, in a font asset, a size in pixels and a colour. A given typeface
 * is used instead of the font asset, and a given paint is the base of the text's paint.
 */
public class TextObject extends TouchObject {
    private final String text;
    private final String font;
    private final int color;
    private final Paint paint;
    private final float padding;

    public TextObject(String text, String fontPath, int size, int color, Typeface typeface,
                      Resources res, Paint paint, Context context) {
        this.text = text;
        this.font = fontPath;
        this.color = color;
        this.paint = paint != null ? new Paint(paint) : new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(typeface != null ? typeface : FontManager.getTypeFace(context, fontPath));
        this.paint.setTextSize(size);
        this.paint.setColor(color);
        this.paint.setTextAlign(Paint.Align.CENTER);
        padding = 4 * res.getDisplayMetrics().density;
    }

    public String getCurrentText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    @Override
    protected float getWidth() {
        return paint.measureText(text) + 2 * padding;
    }

    @Override
    protected float getHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent + 2 * padding;
    }

    @Override
    protected void draw(Canvas canvas, RectF bounds) {
        float scale = bounds.width() / getWidth();
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
