/*
 * Debug and warning log wrappers that print a null message as the text "null".
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

public class GBLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
