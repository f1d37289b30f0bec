/*
 * Converts dp to pixels using the density in the given context's display metrics, for sizes that
 * are set in code.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for layout values set in code.
 */
public class DimensionUtils {

    /**
     * Density-independent pixels to pixels, e.g. 95dp is 190px at density 2.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
