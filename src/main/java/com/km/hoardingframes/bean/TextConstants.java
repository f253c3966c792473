package com.km.hoardingframes.bean;

import com.km.hoardingframes.R;

public class TextConstants {
    /**
     * The text colour swatches, in the order the panel shows them.
     */
    public static final int[] ARRAY_COLORS = {R.drawable.ic_color_1, R.drawable.ic_color_2,
            R.drawable.ic_color_3, R.drawable.ic_color_4, R.drawable.ic_color_5, R.drawable.ic_color_6,
            R.drawable.ic_color_7, R.drawable.ic_color_8, R.drawable.ic_color_9, R.drawable.ic_color_10,
            R.drawable.ic_color_11, R.drawable.ic_color_12, R.drawable.ic_color_13, R.drawable.ic_color_14};
}
