package com.km.hoardingframes.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.List;

public class getBGFrameWithCordinates {

	/**
	 * Pixels of the last background per unit of its frame's base size.
	 */
	public static float ratio = 1;

	/**
	 * The frame picture drawn at its base size, with each photo area cleared to transparent so the
	 * photo shows through. An area is rebuilt from its RRX: centre, width, and bottom in rX. Returns
	 * null when the picture can't be decoded.
	 */
	public static Bitmap getBGFrame(Context context, List<RRX> listRRX, int frameResId,
			int baseWidth, int baseHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap frame = BitmapFactory.decodeResource(context.getResources(), frameResId, options);
		if (frame == null) {
			return null;
		}
		Bitmap background = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);
		canvas.drawBitmap(frame, null, new Rect(0, 0, baseWidth, baseHeight),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		Paint clear = new Paint();
		clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		for (RRX rrx : listRRX) {
			float halfHeight = rrx.getrX() - rrx.getcY();
			canvas.drawRect(rrx.getcX() - rrx.getR() / 2, rrx.getcY() - halfHeight,
					rrx.getcX() + rrx.getR() / 2, rrx.getrX(), clear);
		}
		ratio = (float) background.getWidth() / baseWidth;
		return background;
	}
}
