package com.obvizo.v2.core.widgets;

import com.obvizo.v2.data.Settings;

/**
 * Settings of a widget, from the settings' "widgets" table.
 */
public class WidgetsSettings {

    public static final String TYPE_HTML = "html";

    public static String getGbsettingsWidgetsType(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optString("type");
    }

    /** Height in dp, 0 when unset. */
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

    /** The URL of the widget's page (absolute, or a path of the API). */
    public static String getGbsettingsSectionsSectionurl(String widgetId) {
        return Settings.getGbsettingsWidget(widgetId).optString("url", null);
    }
}
