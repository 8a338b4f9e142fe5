package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * One widget of a widgets section: its id (key of the settings' "widgets" table) and its type.
 */
public class GBWidgetItem extends GBItem {

    private final String mParentWidgetSectionId;

    public GBWidgetItem(String widgetId, String parentWidgetSectionId) {
        super(widgetId, WidgetsSettings.getGbsettingsWidgetsType(widgetId));
        mParentWidgetSectionId = parentWidgetSectionId;
    }

    public String getWidgetId() {
        return mId;
    }

    public String getParentWidgetSectionId() {
        return mParentWidgetSectionId;
    }
}
