/*
 * Static helpers for blank-string checks, finding the Activity behind a context, null-tolerant
 * date formatting and pulling a YouTube video id from a link.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.obvizo.v2.CommonConstants;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Group 1 is the id after watch?v= (even after other query parameters), embed/, shorts/ or the
     * short host; it stops at the first other character, such as ? or #, and needs at least 6
     * characters.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");

    public static boolean isStringValid(CharSequence value) {
        if (value == null) return false;
        String text = value.toString().trim();
        return !text.isEmpty() && !text.equalsIgnoreCase("null");
    }

    public static Activity getActivityFromContext(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context ends in
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getFormattedDate(CommonConstants.CommonFormater formater, Date date) {
        return date == null ? "" : formater.format(date);
    }

    public static String getYoutubeIdFromUrl(String url) {
        if (url == null) return null;
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
