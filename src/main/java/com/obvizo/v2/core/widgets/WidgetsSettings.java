/*
 * Reads single fields of a widget's settings block by widget id. A widget absent from settings
 * gives an empty object, so each getter returns its default: an empty type, height 0, false flags
 * and a null URL.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.data.Settings;

public class WidgetsSettings {

    public static final String TYPE_HTML = "html";

    public static String getGbsettingsWidgetsType(String widgetId) {
        // Without a fallback, a missing "type" gives an empty string, which never equals
        // TYPE_HTML.
        return Settings.getGbsettingsWidget(widgetId).optString("type");
    }

    public static int getGbsettingsWidgetsHeight(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optInt("height", 0);
    }

    public static boolean getGbsettingsWidgetsiframeDisabled(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optBoolean("iframe_disabled", false);
    }

    public static boolean getGbsettingsWidgetsScriptDisabled(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optBoolean("script_disabled", false);
    }

    public static boolean getGbsettingsWidgetsScrollEnabled(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optBoolean("scroll_enabled", false);
    }

    public static String getGbsettingsSectionsSectionurl(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optString("url", null);
    }
}
