/*
 * Wraps one bitmap as a TouchObject. The bitmap's pixel width and height are the object's natural
 * size. Drawing paints the bitmap with filtering into the bounds it is given, and then, when
 * border is on, adds a white outline over the same bounds. The clipping flag and the original rect
 * are only stored here; DrawView reads them when it draws.
 */
package com.km.hoardingframes.textoverimageview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.km.hoardingframes.utils.TouchObject;

/**
 * A photo on the picture. With clipping on, DrawView cuts it to its frame area, the original rect,
 * which is relative to DrawView's dest. With border on, a white border is drawn round it.
 */
public class Image extends TouchObject {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private RectF originalRect;
    private boolean clipping;
    private boolean border;
    private String url;

    public Image(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The outline is 3 dp wide: at a density of 2.0 that is 6 px. The stroke is centred on the
        // bounds' edges, so half of it covers the photo.
        borderPaint.setStrokeWidth(3 * res.getDisplayMetrics().density);
    }

    public void setOriginalRect(RectF originalRect) {
        this.originalRect = originalRect;
    }

    public RectF getOriginalRect() {
        return originalRect;
    }

    public void setClipping(boolean clipping) {
        this.clipping = clipping;
    }

    public boolean isClipping() {
        return clipping;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The natural size is the bitmap's own pixel size; how big it looks on screen depends on the
     * object's scale.
     */
    @Override
    protected float getWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected float getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void draw(Canvas canvas, RectF bounds) {
        canvas.drawBitmap(bitmap, null, bounds, paint);
        // The outline is drawn after the bitmap so it lies over the photo's edge.
        if (border) {
            canvas.drawRect(bounds, borderPaint);
        }
    }
}
