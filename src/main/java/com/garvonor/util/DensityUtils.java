package com.garvonor.util;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
