package com.km.hoardingframes.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A photo or text on the picture: its own size, placed by a centre, a scale and an angle in
 * degrees, which CustomTouch changes.
 */
public abstract class TouchObject {
    float centerX;
    float centerY;
    float scale = 1;
    float angle;
    private boolean text;

    /** The object's own width, before scaling. */
    protected abstract float getWidth();

    /** The object's own height, before scaling. */
    protected abstract float getHeight();

    /** Draws the object, not turned, into bounds. */
    protected abstract void draw(Canvas canvas, RectF bounds);

    /** Marks the object as a text: placed at its own size and kept over the photos. */
    public void setText(boolean text) {
        this.text = text;
    }

    public boolean isText() {
        return text;
    }

    /** Centres the object in rect, unturned: a text at its own size, a photo fitted inside. */
    public void place(RectF rect) {
        centerX = rect.centerX();
        centerY = rect.centerY();
        angle = 0;
        scale = text ? 1 : Math.min(rect.width() / getWidth(), rect.height() / getHeight());
    }

    /** Where the object lies before it is turned. */
    public RectF getBounds() {
        float halfWidth = getWidth() * scale / 2;
        float halfHeight = getHeight() * scale / 2;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    public boolean contains(float x, float y) {
        float[] point = {x, y};
        Matrix unturn = new Matrix();
        unturn.setRotate(-angle, centerX, centerY);
        unturn.mapPoints(point);
        return getBounds().contains(point[0], point[1]);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        draw(canvas, getBounds());
        canvas.restore();
    }
}
