package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/** An article of a content section, as the server sends it. */
public class GBArticle extends GBItem {

    private final String mTitle;
    private final String mThumbnailUrl;
    private final String mContent;

    public GBArticle(JSONObject json) {
        super(json.optString("id"), json.optString("type", "article"));
        mTitle = json.optString("title");
        mThumbnailUrl = json.optString("thumbnail", null);
        mContent = json.optString("content");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /** The article body (HTML). */
    public String getContent() {
        return mContent;
    }
}
