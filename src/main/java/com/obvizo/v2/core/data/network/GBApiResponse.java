package com.obvizo.v2.core.data.network;

import org.json.JSONArray;
import org.json.JSONObject;

/** One answer of the server: HTTP code and JSON body (with "error_code"... when it failed). */
public class GBApiResponse {

    private final int mHttpCode;
    private final JSONObject mJson;
    private final Exception mException;

    public GBApiResponse(int httpCode, JSONObject json, Exception exception) {
        mHttpCode = httpCode;
        mJson = json != null ? json : new JSONObject();
        mException = exception;
    }

    public boolean isSuccess() {
        return mException == null && mHttpCode >= 200 && mHttpCode < 300;
    }

    public JSONObject getJson() {
        return mJson;
    }

    /** The "items" of a list answer (empty when absent). */
    public JSONArray getItems() {
        JSONArray items = mJson.optJSONArray("items");
        return items != null ? items : new JSONArray();
    }

    public String getErrorDescription() {
        return mJson.optString("error_description", mException != null ? String.valueOf(mException.getMessage()) : null);
    }

    /** Null on success. */
    public Exception getException() {
        if (isSuccess()) return null;
        return mException != null ? mException : new Exception("HTTP " + mHttpCode + ": " + getErrorDescription());
    }
}
