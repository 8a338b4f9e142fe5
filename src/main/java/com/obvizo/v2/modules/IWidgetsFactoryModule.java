package com.obvizo.v2.modules;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;

/**
 * Builds the widget indicators of a module's widget types.
 */
public interface IWidgetsFactoryModule {

    /**
     * @return The widget's indicator, or null when the module does not know the widget's type
     */
    WidgetBaseIndicator buildWidgetIndicator(GBWidgetItem widgetItem);
}
