package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.obvizo.v2.CommonConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String[] DATE_INPUT_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");

    /** True for a text that is not null, not blank and not "null". */
    public static boolean isStringValid(CharSequence value) {
        if (value == null) return false;
        String text = value.toString().trim();
        return !text.isEmpty() && !text.equalsIgnoreCase("null");
    }

    /** The activity behind a (possibly wrapped) context, null when there is none. */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A server date (ISO text, date or time, or epoch seconds/ms as text) in the formatter's pattern; "" when unreadable. */
    public static String getFormattedDate(CommonConstants.CommonFormater formater, String date) {
        if (!isStringValid(date)) return "";
        if (date.matches("\\d{9,}")) return getFormattedDate(formater, Long.parseLong(date));
        for (String pattern : DATE_INPUT_FORMATS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
                parser.setLenient(false);
                return formater.format(parser.parse(date));
            } catch (ParseException ignored) {
                // try the next input format
            }
        }
        return "";
    }

    /** Epoch time in seconds (below 10^11) or milliseconds. */
    public static String getFormattedDate(CommonConstants.CommonFormater formater, long time) {
        return formater.format(new Date(time < 100_000_000_000L ? time * 1000 : time));
    }

    public static String getFormattedDate(CommonConstants.CommonFormater formater, Date date) {
        return date == null ? "" : formater.format(date);
    }

    /** The video id of a YouTube watch/short/embed link, else null. */
    public static String getYoutubeIdFromUrl(String url) {
        if (url == null) return null;
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
