package com.obvizo.v2.core.data.network;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answer of the server: HTTP code, JSON body, and the error fields when it failed
 * ("error_code", "error_description", "error_description_extended").
 */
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
        return mException == null && mHttpCode >= 200 && mHttpCode < 300 && !mJson.has("error_code");
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public JSONObject getJson() {
        return mJson;
    }

    /** The "items" array of a list answer (empty when absent). */
    public JSONArray getItems() {
        JSONArray items = mJson.optJSONArray("items");
        return items != null ? items : new JSONArray();
    }

    /** Server error code, -1 when none (e.g. network failure). */
    public int getErrorCode() {
        return mJson.optInt("error_code", -1);
    }

    public String getErrorDescription() {
        if (mJson.has("error_description")) return mJson.optString("error_description");
        return mException != null ? String.valueOf(mException.getMessage()) : null;
    }

    public JSONObject getErrorDescriptionExtended() {
        return mJson.optJSONObject("error_description_extended");
    }

    /** An exception for a failed answer, null on success. */
    public Exception getException() {
        if (isSuccess()) return null;
        return mException != null ? mException : new Exception("HTTP " + mHttpCode + " error " + getErrorCode() + ": " + getErrorDescription());
    }
}
