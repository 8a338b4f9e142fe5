/*
 * Resolves design values for a section and a design type. Each lookup builds the path "<type in
 * lower case>.<key>" and searches it in the section's "design" block. When that gives nothing, it
 * searches the root "designs" block. Typed helpers turn the raw value into a string, float,
 * boolean, color, font or JSON object with per-key defaults. The public getters only name the key
 * and that default.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsMargin;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

import org.json.JSONObject;

public class DesignSettings {

    public enum DesignType { ARTICLES, COMMERCE, COMMERCE_BAG, COMMERCE_COLLECTIONLIST, WIDGETS }

    // Key ("a.b" reads sub-blocks) of the section's "design" block for the type, else of the app's "designs".
    private static Object getDesignValue(String sectionId, DesignType type, String key) {
        // E.g. COMMERCE_BAG with "checkoutinfos.hintcolor" gives
        // "commerce_bag.checkoutinfos.hintcolor".
        String path = type.name().toLowerCase() + "." + key;
        Object value = find(Settings.getGbsettingsSection(sectionId).optJSONObject("design"), path);
        // Only a missing value falls back. A section value of the wrong type, such as a string
        // where a number is expected, still wins, and the typed helper then returns its default
        // instead of the app-level value.
        return value != null ? value : find(Settings.getRoot().optJSONObject("designs"), path);
    }

    private static Object find(JSONObject block, String path) {
        String[] parts = path.split("\\.");
        // Walks every part but the last as nested objects and stops with null at the first missing
        // or non-object step; e.g. "commerce.visual.shape" reads block.commerce.visual and returns
        // its "shape" value of any type.
        for (int i = 0; block != null && i < parts.length - 1; i++) block = block.optJSONObject(parts[i]);
        return block == null ? null : block.opt(parts[parts.length - 1]);
    }

    private static String getDesignString(String sectionId, DesignType type, String key) {
        Object value = getDesignValue(sectionId, type, key);
        // Any JSON type becomes text, so a number 12 yields "12".
        return value != null ? value.toString() : null;
    }

    private static float getDesignFloat(String sectionId, DesignType type, String key, float def) {
        Object value = getDesignValue(sectionId, type, key);
        // Any JSON number is accepted; a numeric string such as "0.5" is not and gives def.
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    private static boolean getDesignBoolean(String sectionId, DesignType type, String key, boolean def) {
        Object value = getDesignValue(sectionId, type, key);
        // Only a real JSON boolean counts; the string "true" gives def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    private static int getDesignColor(String sectionId, DesignType type, String key, int def) {
        // The text goes through parseColor, so hex codes, "transparent" and named colors work, and
        // anything else gives def.
        return Settings.parseColor(getDesignString(sectionId, type, key), def);
    }

    private static GBSettingsFont getDesignFont(String sectionId, DesignType type, String key) {
        Object value = getDesignValue(sectionId, type, key);
        // An inline object is the font itself; any other value is taken as a name in the root
        // fonts table. A missing value or an unknown name reaches GBSettingsFont as null.
        JSONObject json = value instanceof JSONObject ? (JSONObject) value
                : value != null ? Settings.getGbsettingsFontObject(value.toString()) : null;
        return new GBSettingsFont(json);
    }

    private static JSONObject getDesignObject(String sectionId, DesignType type, String key) {
        Object value = getDesignValue(sectionId, type, key);
        // Non-object values count as absent, so callers receive null.
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static GBSettingsMargin getGbsettingsSectionsDesignMargin(String sectionId, DesignType type, boolean inPixels) {
        // Each missing side is 0; with inPixels every side, zeros included, goes through
        // UiUtils.convertDpToPixel.
        JSONObject json = getDesignObject(sectionId, type, "margin");
        int[] values = new int[4];
        // This order must match the GBSettingsMargin constructor: top, bottom, left, right.
        String[] keys = {"top", "bottom", "left", "right"};
        for (int i = 0; i < 4; i++) {
            values[i] = json != null ? json.optInt(keys[i], 0) : 0;
            if (inPixels) values[i] = UiUtils.convertDpToPixel(values[i]);
        }
        return new GBSettingsMargin(values[0], values[1], values[2], values[3]);
    }

    public static int getGbsettingsSectionsDesignListbackgroundcolorWithOpacity(String sectionId, DesignType type) {
        // Color and opacity are looked up separately, each with its own fallback, so a section can
        // override one and inherit the other from the app designs; the defaults are white and 1.
        return UiUtils.addOpacity(getDesignColor(sectionId, type, "listbackgroundcolor", Color.WHITE),
                getDesignFloat(sectionId, type, "listbackgroundopacity", 1f));
    }

    public static int getGbsettingsSectionsDesignBordercolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "bordercolor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsDesignSeparatorcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "separatorcolor", Color.parseColor("#E0E0E0"));
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsDesignSeparatortype(String sectionId, DesignType type) {
        // FULL is the default when separatortype is missing.
        return SettingsConstants.parse(getDesignString(sectionId, type, "separatortype"), SettingsConstants.SeparatorType.FULL);
    }

    public static GBSettingsShape getGbsettingsSectionsDesignShape(String sectionId, DesignType type) {
        // A missing shape passes null, and GBSettingsShape then uses SHARP with radius 0.
        return new GBSettingsShape(getDesignObject(sectionId, type, "shape"));
    }

    public static GBSettingsShadow getGbsettingsSectionsDesignShadow(String sectionId, DesignType type) {
        // A missing shadow passes null, which gives a disabled shadow.
        return new GBSettingsShadow(getDesignObject(sectionId, type, "shadow"));
    }
    public static GBSettingsFont getGbsettingsSectionsDesignTitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignSubtitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "subtitlefont");
    }

    public static boolean getGbsettingsSectionsDesignShowthumb(String sectionId, DesignType type) {
        // Thumbnails show unless showthumb is a JSON false.
        return getDesignBoolean(sectionId, type, "showthumb", true);
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsDesignThumbformat(String sectionId, DesignType type) {
        return SettingsConstants.parse(getDesignString(sectionId, type, "thumbformat"), SettingsConstants.ThumbFormat.SQUARE);
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsDesignThumbposition(String sectionId, DesignType type) {
        return SettingsConstants.parse(getDesignString(sectionId, type, "thumbposition"), SettingsConstants.ThumbPosition.LEFT);
    }

    public static String getGbsettingsSectionsDesignInfosTemplateWithDefault(String sectionId, DesignType type, String def) {
        String value = getDesignString(sectionId, type, "infostemplate");
        // An empty string counts as absent, so def is returned for "" as well as for a missing
        // key.
        return value == null || value.isEmpty() ? def : value;
    }

    public static boolean getGbsettingsSectionsDesignInfosEnabled(String sectionId, DesignType type) {
        // Off unless infosenabled is a JSON true.
        return getDesignBoolean(sectionId, type, "infosenabled", false);
    }
    public static GBSettingsFont getGbsettingsSectionsDesignSalePriceFont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "salepricefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignStrikePriceFont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "strikepricefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignNoStockFont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "nostockfont");
    }

    public static boolean getGbsettingsSectionsDesignQuickBuyEnabled(String sectionId, DesignType type) {
        return getDesignBoolean(sectionId, type, "quickbuyenabled", false);
    }

    public static GBSettingsButton getGbsettingsSectionsDesignGrenadineQuickBuyButton(String sectionId, DesignType type) {
        // Receives null when quickbuybutton is missing or is not an object.
        return new GBSettingsButton(getDesignObject(sectionId, type, "quickbuybutton"));
    }

    public static GBSettingsFont getGbsettingsSectionsDesignHeadertitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "headertitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignSubtotalpricefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "subtotalpricefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(String sectionId, DesignType type) {
        // The dotted key reads subtitlefont inside a checkoutinfos sub-block of the type block, at
        // section level first and then at app level.
        return getDesignFont(sectionId, type, "checkoutinfos.subtitlefont");
    }

    public static int getGbsettingsSectionsDesignCheckoutInfosHintcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "checkoutinfos.hintcolor", Color.parseColor("#9E9E9E"));
    }
    public static int getGbsettingsSectionsDesignClassicSeparatorcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "classic.separatorcolor", Color.parseColor("#E0E0E0"));
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsDesignClassicThumbformat(String sectionId, DesignType type) {
        // The classic variant defaults to ROUND, unlike the plain thumbformat getter's SQUARE.
        return SettingsConstants.parse(getDesignString(sectionId, type, "classic.thumbformat"), SettingsConstants.ThumbFormat.ROUND);
    }

    public static GBSettingsFont getGbsettingsSectionsDesignClassicTitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "classic.titlefont");
    }

    public static int getGbsettingsSectionsDesignVisualListbackgroundcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "visual.listbackgroundcolor", Color.WHITE);
    }

    public static float getGbsettingsSectionsDesignVisualListbackgroundopacity(String sectionId, DesignType type) {
        // Returned as stored; it is not applied to the visual list color here.
        return getDesignFloat(sectionId, type, "visual.listbackgroundopacity", 1f);
    }

    public static GBSettingsFont getGbsettingsSectionsDesignVisualTitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "visual.titlefont");
    }

    public static boolean getGbsettingsSectionsDesignVisualEffectimage(String sectionId, DesignType type) {
        return getDesignBoolean(sectionId, type, "visual.effectimage", false);
    }

    public static int getGbsettingsSectionsDesignVisualEffectimagebackgroundcolorgradient(String sectionId, DesignType type) {
        // Defaults to semi-transparent black in #AARRGGBB form.
        return getDesignColor(sectionId, type, "visual.effectimagebackgroundcolorgradient", Color.parseColor("#99000000"));
    }

    public static GBSettingsShape getGbsettingsSectionsDesignVisualShape(String sectionId, DesignType type) {
        // A dotted key, so a section-level visual.shape hides any app-level one, even one that is
        // incomplete.
        return new GBSettingsShape(getDesignObject(sectionId, type, "visual.shape"));
    }
}
