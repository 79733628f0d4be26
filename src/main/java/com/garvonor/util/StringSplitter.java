/*
 * Splits comma-separated text, e.g. "3,7" into {"3","7"}; null or empty input gives null, not an
 * empty array.
 */
package com.garvonor.util;

import android.text.TextUtils;

public class StringSplitter {
    public static String[] splitComma(String value) {
        String[] ids = null;
        if (!TextUtils.isEmpty(value)) {
            ids = value.split(",");
        }
        return ids;
    }
}
