/*
 * Loads the app's settings JSON from a raw resource on first use and serves typed lookups over it.
 * Every getter goes through getRoot, which calls init under the class lock when nothing is loaded
 * yet, so callers need not call init first. Section lookups scan the "sections" array by id.
 * Missing blocks give empty objects or lists, so getters fall back to their defaults instead of
 * failing. The API base URL can be replaced at runtime without touching the loaded JSON.
 */
package com.obvizo.v2.data;

import android.content.Context;
import android.graphics.Color;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsCommerceSource;
import com.obvizo.v2.core.roots.BrowsingSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Settings {

    private static JSONObject mRoot;
    // Server address set by the start/tests; survives a reload.
    private static String mApiBaseUrlOverride;

    public static synchronized void init(Context context) {
        try (InputStream in = context.getResources().openRawResource(com.obvizo.v2.commerce.R.raw.settings)) {
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // makes next throw, which ends up in the exception below.
            mRoot = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // Read and parse errors are rethrown unchecked, so the first lookup fails instead of
            // returning defaults.
            throw new IllegalStateException("Cannot read settings", e);
        }
    }

    public static synchronized JSONObject getRoot() {
        // init is also synchronized on the class and Java locks are reentrant, so this nested call
        // does not block.
        if (mRoot == null) init(GBApplication.getAppContext());
        return mRoot;
    }

    private static JSONObject obj(String key) {
        JSONObject o = getRoot().optJSONObject(key);
        // A missing or non-object key gives a fresh empty object, so chained opt calls never meet
        // null.
        return o != null ? o : new JSONObject();
    }

    public static String getApiBaseUrl() {
        // The override wins when set; a missing api_base_url gives an empty string.
        return mApiBaseUrlOverride != null ? mApiBaseUrlOverride : getRoot().optString("api_base_url");
    }

    public static void setApiBaseUrl(String url) {
        // Passing null restores the JSON value.
        mApiBaseUrlOverride = url;
    }

    public static boolean isAdsModuleEnabled() {
        return getRoot().optBoolean("ads_module_enabled", false);
    }

    public static BrowsingSettings.GBBrowsingModeType getGbsettingsRootType() {
        // CLASSIC is the default for a missing root_type.
        return SettingsConstants.parse(getRoot().optString("root_type"), BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_CLASSIC);
    }

    public static GBSettingsButton getGbsettingsButtonLevelObject(int level) {
        JSONArray buttons = getRoot().optJSONArray("buttons");
        // Levels are 1-based, so level 1 reads index 0. Out-of-range or non-object entries pass
        // null to GBSettingsButton.
        JSONObject json = buttons != null ? buttons.optJSONObject(level - 1) : null;
        return new GBSettingsButton(json);
    }

    // "#RRGGBB", "#AARRGGBB", "transparent" or a name of the "colors" table; else def.
    public static int parseColor(String value, int def) {
        if (value == null || value.isEmpty()) return def;
        if ("transparent".equalsIgnoreCase(value)) return Color.TRANSPARENT;
        String named = obj("colors").optString(value, null);
        // Table names resolve recursively, so one name may point to another; e.g. a name mapped to
        // "#FF0000" returns opaque red.
        if (named != null) return parseColor(named, def);
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, and the
            // catch below turns that into def.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public static JSONObject getGbsettingsFontObject(String name) {
        // Null when the fonts table lacks the name or its entry is not an object.
        return obj("fonts").optJSONObject(name);
    }

    public static JSONObject getGbsettingsStrings() {
        return obj("strings");
    }

    public static List<String> getSectionIds() {
        List<String> ids = new ArrayList<>();
        JSONArray sections = getRoot().optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            // A section without an id adds an empty string.
            ids.add(sections.optJSONObject(i).optString("id"));
        }
        return ids;
    }

    public static String getFirstSectionId() {
        List<String> ids = getSectionIds();
        // Null when there are no sections.
        return ids.isEmpty() ? null : ids.get(0);
    }

    public static int getSectionPosition(String sectionId) {
        // Returns -1 when the id is not among the sections; with duplicate ids the first one wins.
        return getSectionIds().indexOf(sectionId);
    }

    public static JSONObject getGbsettingsSection(String sectionId) {
        JSONArray sections = getRoot().optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject section = sections.optJSONObject(i);
            // The first match wins. An unknown id gives a new empty object, so the getters below
            // return their defaults.
            if (section.optString("id").equals(sectionId)) return section;
        }
        return new JSONObject();
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
        return SettingsConstants.parse(getGbsettingsSection(sectionId).optString("type"), SettingsConstants.ModuleType.NONE);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
        return SettingsConstants.parse(getGbsettingsSection(sectionId).optString("template"), SettingsConstants.TemplateType.NONE);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(String sectionId) {
        // ARTICLE_DETAIL_CLASSIC is the default for a missing detail_template.
        return SettingsConstants.parse(getGbsettingsSection(sectionId).optString("detail_template"),
                SettingsConstants.TemplateType.ARTICLE_DETAIL_CLASSIC);
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        return getGbsettingsSection(sectionId).optString("title");
    }

    public static boolean getGbsettingsSectionsAdsDisabled(String sectionId) {
        return getGbsettingsSection(sectionId).optBoolean("ads_disabled", false);
    }

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
        return getGbsettingsSection(sectionId).optBoolean("rtl", false);
    }

    public static GBSettingsCommerceSource getGbsettingsSectionsCommercesource(String sectionId) {
        JSONObject source = getGbsettingsSection(sectionId).optJSONObject("commerce_source");
        // A missing source block still gives a source, with a null collection id.
        return new GBSettingsCommerceSource(source != null ? source.optString("collection_id", null) : null);
    }

    public static List<JSONObject> getGbsettingsSectionsCollectionItems(String sectionId) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = getGbsettingsSection(sectionId).optJSONArray("items");
        // Non-object entries are added as null, which keeps positions aligned with the JSON array.
        for (int i = 0; array != null && i < array.length(); i++) items.add(array.optJSONObject(i));
        return items;
    }

    public static String getGbsettingsSectionsPhone(String sectionId) {
        return getGbsettingsSection(sectionId).optString("phone", null);
    }

    public static List<String> getGbsettingsSectionsWidgets(String sectionId) {
        List<String> ids = new ArrayList<>();
        JSONArray array = getGbsettingsSection(sectionId).optJSONArray("widgets");
        // Non-string entries are turned into text by optString.
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        return ids;
    }

    public static JSONObject getGbsettingsWidget(String widgetId) {
        // Widgets are keyed by id in one root widgets object, shared by all sections; an unknown
        // id gives an empty object.
        JSONObject widget = obj("widgets").optJSONObject(widgetId);
        return widget != null ? widget : new JSONObject();
    }
}
