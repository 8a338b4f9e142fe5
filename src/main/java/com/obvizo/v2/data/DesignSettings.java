package com.obvizo.v2.data;

import android.graphics.Color;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsMargin;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;

import org.json.JSONObject;

/**
 * Per-section design values. A key is read from the section's "design" block for the design type,
 * then from the app-wide "designs" block of that type, else the default given here.
 */
public class DesignSettings {

    public enum DesignType { ARTICLES, COMMERCE, COMMERCE_BAG, COMMERCE_COLLECTIONLIST, WIDGETS }

    //region Generic readers
    /** The value of key for the section and type (path "a.b" reads sub-blocks), null when unset. */
    private static Object getDesignValue(String sectionId, DesignType type, String key) {
        String typeKey = type.name().toLowerCase();
        JSONObject sectionDesign = Settings.getGbsettingsSection(sectionId).optJSONObject("design");
        Object value = find(sectionDesign != null ? sectionDesign.optJSONObject(typeKey) : null, key);
        if (value == null) {
            JSONObject designs = Settings.getRoot().optJSONObject("designs");
            value = find(designs != null ? designs.optJSONObject(typeKey) : null, key);
        }
        return value;
    }

    private static Object find(JSONObject block, String path) {
        String[] parts = path.split("\\.");
        for (int i = 0; block != null && i < parts.length - 1; i++) block = block.optJSONObject(parts[i]);
        return block == null ? null : block.opt(parts[parts.length - 1]);
    }

    private static String getDesignString(String sectionId, DesignType type, String key, String def) {
        Object value = getDesignValue(sectionId, type, key);
        return value != null ? value.toString() : def;
    }

    private static float getDesignFloat(String sectionId, DesignType type, String key, float def) {
        Object value = getDesignValue(sectionId, type, key);
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    private static boolean getDesignBoolean(String sectionId, DesignType type, String key, boolean def) {
        Object value = getDesignValue(sectionId, type, key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    private static int getDesignColor(String sectionId, DesignType type, String key, int def) {
        return Settings.parseColor(getDesignString(sectionId, type, key, null), def);
    }

    /** A font given inline or by its name in the app's "fonts" table. */
    private static GBSettingsFont getDesignFont(String sectionId, DesignType type, String key) {
        Object value = getDesignValue(sectionId, type, key);
        JSONObject json = value instanceof JSONObject ? (JSONObject) value
                : value != null ? Settings.getGbsettingsFontObject(value.toString()) : null;
        return new GBSettingsFont(json);
    }

    private static JSONObject getDesignObject(String sectionId, DesignType type, String key) {
        Object value = getDesignValue(sectionId, type, key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }
    //endregion

    //region List
    /** Margins of the list (dp in the settings), in pixels when inPixels. */
    public static GBSettingsMargin getGbsettingsSectionsDesignMargin(String sectionId, DesignType type, boolean inPixels) {
        JSONObject json = getDesignObject(sectionId, type, "margin");
        int[] values = new int[4];
        String[] keys = {"top", "bottom", "left", "right"};
        for (int i = 0; i < 4; i++) {
            values[i] = json != null ? json.optInt(keys[i], 0) : 0;
            if (inPixels) values[i] = UiUtils.convertDpToPixel(values[i]);
        }
        return new GBSettingsMargin(values[0], values[1], values[2], values[3]);
    }

    public static int getGbsettingsSectionsDesignListbackgroundcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "listbackgroundcolor", Color.WHITE);
    }

    public static float getGbsettingsSectionsDesignListbackgroundopacity(String sectionId, DesignType type) {
        return getDesignFloat(sectionId, type, "listbackgroundopacity", 1f);
    }

    public static int getGbsettingsSectionsDesignListbackgroundcolorWithOpacity(String sectionId, DesignType type) {
        return UiUtils.addOpacity(getGbsettingsSectionsDesignListbackgroundcolor(sectionId, type),
                getGbsettingsSectionsDesignListbackgroundopacity(sectionId, type));
    }

    public static int getGbsettingsSectionsDesignBordercolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "bordercolor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsDesignSeparatorcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "separatorcolor", Color.parseColor("#E0E0E0"));
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsDesignSeparatortype(String sectionId, DesignType type) {
        return SettingsConstants.parse(SettingsConstants.SeparatorType.class,
                getDesignString(sectionId, type, "separatortype", null), SettingsConstants.SeparatorType.FULL);
    }

    public static GBSettingsShape getGbsettingsSectionsDesignShape(String sectionId, DesignType type) {
        return new GBSettingsShape(getDesignObject(sectionId, type, "shape"));
    }

    public static GBSettingsShadow getGbsettingsSectionsDesignShadow(String sectionId, DesignType type) {
        return new GBSettingsShadow(getDesignObject(sectionId, type, "shadow"));
    }
    //endregion

    //region Cells
    public static GBSettingsFont getGbsettingsSectionsDesignTitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignSubtitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "subtitlefont");
    }

    public static boolean getGbsettingsSectionsDesignShowthumb(String sectionId, DesignType type) {
        return getDesignBoolean(sectionId, type, "showthumb", true);
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsDesignThumbformat(String sectionId, DesignType type) {
        return SettingsConstants.parse(SettingsConstants.ThumbFormat.class,
                getDesignString(sectionId, type, "thumbformat", null), SettingsConstants.ThumbFormat.SQUARE);
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsDesignThumbposition(String sectionId, DesignType type) {
        return SettingsConstants.parse(SettingsConstants.ThumbPosition.class,
                getDesignString(sectionId, type, "thumbposition", null), SettingsConstants.ThumbPosition.LEFT);
    }

    /** Content template of the infos line (tags like [PRODUCT_SHORTDESC]); def when unset. */
    public static String getGbsettingsSectionsDesignInfosTemplateWithDefault(String sectionId, DesignType type, String def) {
        String value = getDesignString(sectionId, type, "infostemplate", null);
        return value == null || value.isEmpty() ? def : value;
    }

    public static boolean getGbsettingsSectionsDesignInfosEnabled(String sectionId, DesignType type) {
        return getDesignBoolean(sectionId, type, "infosenabled", false);
    }
    //endregion

    //region Commerce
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

    /** The section's quick-buy button; not valid when the section sets none. */
    public static GBSettingsButton getGbsettingsSectionsDesignGrenadineQuickBuyButton(String sectionId, DesignType type) {
        return new GBSettingsButton(getDesignObject(sectionId, type, "quickbuybutton"));
    }

    public static GBSettingsFont getGbsettingsSectionsDesignHeadertitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "headertitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignSubtotalpricefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "subtotalpricefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "checkoutinfos.subtitlefont");
    }

    public static int getGbsettingsSectionsDesignCheckoutInfosHintcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "checkoutinfos.hintcolor", Color.parseColor("#9E9E9E"));
    }
    //endregion

    //region Collections
    public static int getGbsettingsSectionsDesignClassicSeparatorcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "classic.separatorcolor", Color.parseColor("#E0E0E0"));
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsDesignClassicThumbformat(String sectionId, DesignType type) {
        return SettingsConstants.parse(SettingsConstants.ThumbFormat.class,
                getDesignString(sectionId, type, "classic.thumbformat", null), SettingsConstants.ThumbFormat.ROUND);
    }

    public static GBSettingsFont getGbsettingsSectionsDesignClassicTitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "classic.titlefont");
    }

    public static int getGbsettingsSectionsDesignVisualListbackgroundcolor(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "visual.listbackgroundcolor", Color.WHITE);
    }

    public static float getGbsettingsSectionsDesignVisualListbackgroundopacity(String sectionId, DesignType type) {
        return getDesignFloat(sectionId, type, "visual.listbackgroundopacity", 1f);
    }

    public static GBSettingsFont getGbsettingsSectionsDesignVisualTitlefont(String sectionId, DesignType type) {
        return getDesignFont(sectionId, type, "visual.titlefont");
    }

    /** Whether the picture gets the gradient effect under its title. */
    public static boolean getGbsettingsSectionsDesignVisualEffectimage(String sectionId, DesignType type) {
        return getDesignBoolean(sectionId, type, "visual.effectimage", false);
    }

    public static int getGbsettingsSectionsDesignVisualEffectimagebackgroundcolorgradient(String sectionId, DesignType type) {
        return getDesignColor(sectionId, type, "visual.effectimagebackgroundcolorgradient", Color.parseColor("#99000000"));
    }

    public static GBSettingsShape getGbsettingsSectionsDesignVisualShape(String sectionId, DesignType type) {
        return new GBSettingsShape(getDesignObject(sectionId, type, "visual.shape"));
    }
    //endregion
}
