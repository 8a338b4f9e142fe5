package com.obvizo.v2.core.data.links;

import android.net.Uri;

import java.util.List;

// An internal link of the app, to a section: "obvizo://section/SECTION_ID[/...]"
public class GBLinkScheme {

    // The section id of an internal link, else null
    public static String parseSectionId(String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        return "obvizo".equals(uri.getScheme()) && "section".equals(uri.getHost()) && !segments.isEmpty() ? segments.get(0) : null;
    }
}
