/*
 * Shared constants: an image size enum whose entries carry a fraction of the screen width, and a
 * small date formatter wrapping SimpleDateFormat.
 */
package com.obvizo.v2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonConstants {

    public enum ImageSize {
        /**
         * screenRatio is a fraction of the screen width: 0.25 for a quarter of it, 1 for the full
         * width.
         */
        QUARTERSCREEN_WIDTH(0.25f), FULLSCREEN_WIDTH(1f);

        public final float screenRatio;

        ImageSize(float screenRatio) {
            this.screenRatio = screenRatio;
        }
    }

    public static class CommonFormater {
        private final SimpleDateFormat mFormat;

        public CommonFormater(String pattern) {
            // A null or empty pattern falls back to a four-digit year, month and day joined by
            // hyphens. The default locale is read once, here.
            mFormat = new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyy-MM-dd" : pattern, Locale.getDefault());
        }

        public String format(Date date) {
            return mFormat.format(date);
        }
    }
}
