package com.obvizo.v2.core.data.models.content;

/** An entry of a content list: an article, or an ad placed among them. */
public abstract class GBItem {

    protected String mId;
    protected String mType;

    protected GBItem(String id, String type) {
        mId = id;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }
}
