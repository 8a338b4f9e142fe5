package com.obvizo.v2.core.data.links;

import android.net.Uri;

import java.util.List;

/**
 * An internal link of the app, to a section: "obvizo://section/SECTION_ID[/...]".
 */
public class GBLinkScheme {

    public static final String SCHEME = "obvizo";
    private static final String HOST = "section";

    private final String mSectionId;

    public GBLinkScheme(String sectionId) {
        mSectionId = sectionId;
    }

    /** The internal link of a url, else null. */
    public static GBLinkScheme parse(String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost()) || segments.isEmpty()) return null;
        return new GBLinkScheme(segments.get(0));
    }

    public String getSectionId() {
        return mSectionId;
    }
}
