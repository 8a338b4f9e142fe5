/*
 * List item for one widget of a section. The widget id doubles as the item id, and the type is
 * read from that widget's settings at construction.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.data.models.content.GBItem;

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
