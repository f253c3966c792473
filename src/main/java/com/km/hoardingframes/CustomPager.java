/*
 * Draws a framed image: when the view gets its size, it decodes the resource set through
 * setImageResource at a quarter of its width and height, scales it to fit, and centers it. The
 * frame drawable covers the scaled bitmap, and the image is drawn 10px inside it.
 */
package com.km.hoardingframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.km.hoardingframes.utils.ScalingUtilities;

public class CustomPager extends View {

    Context mContext;
    Bitmap mBmp;
    Paint mPaint;

    Rect dst;
    int top,left;
    Drawable border;

    private int mResourceId;

    public CustomPager(Context context) {
        super(context);
        this.mContext = context;
        mPaint = new Paint();
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onSizeChanged has decoded a bitmap; the border is drawn first so
        // the image sits on top of it.
        if (mBmp != null) {
            border.draw(canvas);
            canvas.drawBitmap(mBmp, null, dst, mPaint);
        }
    }

    /**
     * Only records the id; it must be set before layout, because the bitmap is decoded only in
     * onSizeChanged.
     */
    public void setImageResource(int resourceId) {
        mResourceId = resourceId;
    }

    private void init() {
    }

    private void setBorder() {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of the width and height, e.g. 2000x1600 becomes
        // 500x400, before scaling.
        opt.inSampleSize = 4;
        mBmp = BitmapFactory.decodeResource(getResources(), mResourceId, opt);
        mBmp = ScalingUtilities.createScaledBitmap(mBmp, w, h, ScalingUtilities.ScalingLogic.FIT);
        // Centering example: view 400x600 and scaled bitmap 400x300 give left 0 and top 150, so
        // dst is (10,160,390,440).
        left=(w-mBmp.getWidth())/2;
        top=(h-mBmp.getHeight())/2;

        border = getResources().getDrawable(R.drawable.bg_frames);
        // the image sits 10px inside the frame border
        dst = new Rect(left + 10, top + 10, left + mBmp.getWidth() - 10, top + mBmp.getHeight() - 10);

        border.setBounds(left, top, left + mBmp.getWidth(), top + mBmp.getHeight());
    }
}
