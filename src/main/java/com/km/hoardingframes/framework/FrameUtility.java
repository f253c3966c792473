package com.km.hoardingframes.framework;

import android.graphics.Rect;

public class FrameUtility {
	/**
	 * Returns a rect sized for a dstWidth x dstHeight area and centred in it. Without stretch, a
	 * source smaller than the area in both dimensions keeps its size. Example: a 400x300 source
	 * into 200x200 gives 200x150 at offset (0, 25).
	 */
	public static Rect getScaledRect(Rect srcRect, int dstWidth, int dstHeight,
			boolean isStretch, boolean IS_FIT_XY) {
		Rect rect = new Rect();
		if (isStretch) {
			// Stretch case
			if (IS_FIT_XY) {
				// Stretch and maintain aspect ratio
				rect = calculateDstRect(srcRect.width(), srcRect.height(),
						dstWidth, dstHeight);
			} else {
				// Stretch and fill entire frame
				rect = new Rect(0, 0, dstWidth, dstHeight);
			}
		} else {
			// Don't stretch case
			if ((dstWidth > srcRect.width()) && (dstHeight > srcRect.height())) {
				// No need to scale, since frame is bigger than source
				rect.set(srcRect.left, srcRect.top, srcRect.right,
						srcRect.bottom);
			} else {
				// Scale and maintain aspect ratio
				if (IS_FIT_XY) {
					rect = calculateDstRect(srcRect.width(), srcRect.height(),
							dstWidth, dstHeight);
				} else {
					// Scale and fill entire frame
					rect = new Rect(0, 0, dstWidth, dstHeight);
				}
			}
		}

		// Center align the scaled rect
		rect.offsetTo((dstWidth - rect.width()) / 2,
				(dstHeight - rect.height()) / 2);

		return rect;
	}

	/**
	 * Fixes whichever side limits the fit. Example: 1000x500 into 300x300 gives ratio 2 > 1, so
	 * the result is 300x150. A zero height makes a ratio infinite or NaN.
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {
		float srcRatio = ((float) srcWidth / (float) srcHeight);
		float dstRatio = ((float) dstWidth / (float) dstHeight);
		Rect rect;
		if (srcRatio > dstRatio) {
			// Source Rect is wider than destination rect. Scale by fixing width
			rect = new Rect(0, 0, dstWidth, (int) (dstWidth / srcRatio));
		} else {
			// Source Rect is taller than destination rect. Scale by fixing
			// height
			rect = new Rect(0, 0, (int) (dstHeight * srcRatio), dstHeight);
		}
		return rect;
	}
}
