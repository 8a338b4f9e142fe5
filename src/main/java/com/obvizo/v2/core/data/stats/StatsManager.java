/*
 * Collects analytics events as strings in one process-wide list and logs each one. The inner
 * CommerceStatsManager formats commerce events and feeds them through the outer track, so all of
 * them land in the singleton's list. getEvents hands out a copy, so callers can iterate without
 * holding the lock.
 */
package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.commerce.models.GBVariant;
import com.obvizo.v2.modules.commerce.data.types.BagActionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsManager {

    public enum ContentType {
        COLLECTION
    }

    private static final StatsManager sInstance = new StatsManager();

    private final CommerceStatsManager mCommerceStatsManager = new CommerceStatsManager();
    /**
     * Synchronized wrapper, so track may be called from several threads; the ArrayList copy in
     * getEvents goes through the wrapper's locked toArray.
     */
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());

    public static StatsManager getInstance() {
        return sInstance;
    }

    public CommerceStatsManager getCommerceStatsManager() {
        return mCommerceStatsManager;
    }

    // Records and logs one event
    private void track(String event) {
        mEvents.add(event);
        GBLog.d("StatsManager", event);
    }

    public List<String> getEvents() {
        return new ArrayList<>(mEvents);
    }

    public class CommerceStatsManager {

        public void trackSelectContent(String contentType, String itemId) {
            track("select_content " + contentType + " " + itemId);
        }

        public void trackCartEvent(GBVariant variant, int quantity, BagActionType actionType) {
            // Produces "cart <action name> <variant id> x<quantity>".
            track("cart " + actionType.name() + " " + variant.getId() + " x" + quantity);
        }
    }
}
