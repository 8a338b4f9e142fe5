package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.commerce.models.GBVariant;
import com.obvizo.v2.modules.commerce.data.types.BagActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Analytics service: records and logs each event.
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();

    public enum ContentType {
        ARTICLE,
        COLLECTION,
        PRODUCT
    }

    private static StatsManager sInstance;

    private final CommerceStatsManager mCommerceStatsManager = new CommerceStatsManager();
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    public CommerceStatsManager getCommerceStatsManager() {
        return mCommerceStatsManager;
    }

    /**
     * Events recorded so far, oldest first
     */
    public List<String> getEvents() {
        return new ArrayList<>(mEvents);
    }

    private void record(String event) {
        mEvents.add(event);
        GBLog.d(TAG, event);
    }

    public class CommerceStatsManager {

        public void trackSelectContent(String contentType, String itemId) {
            record("select_content " + contentType + " " + itemId);
        }

        public void trackCartEvent(GBVariant variant, int quantity, BagActionType actionType) {
            record("cart " + actionType.name() + " " + variant.getId() + " x" + quantity);
        }
    }
}
