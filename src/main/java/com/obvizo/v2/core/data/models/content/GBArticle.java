package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * An article of a content section, as the server sends it.
 */
public class GBArticle extends GBItem {

    public static final String TYPE = "article";

    private final String mTitle;
    private final String mSubtitle;
    private final String mThumbnailUrl;
    private final String mContent;
    private final String mDate;

    public GBArticle(JSONObject json) {
        super(json.optString("id"), json.optString("type", TYPE));
        mTitle = json.optString("title");
        mSubtitle = json.optString("subtitle");
        mThumbnailUrl = json.optString("thumbnail", null);
        mContent = json.optString("content");
        mDate = json.optString("date");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /** The article body (HTML). */
    public String getContent() {
        return mContent;
    }

    public String getDate() {
        return mDate;
    }
}
