package com.obvizo.v2.modules;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;

public interface IWidgetsFactoryModule {

    // Null when the module does not know the widget's type
    WidgetBaseIndicator buildWidgetIndicator(GBWidgetItem widgetItem);
}
