package com.obvizo.v2.commerce.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots;
import com.obvizo.v2.core.data.commerce.models.GBOrder;
import com.obvizo.v2.core.data.commerce.models.GBVariant;
import com.obvizo.v2.core.data.network.GBApiResponse;
import com.obvizo.v2.modules.commerce.data.types.BagActionType;
import com.obvizo.v2.modules.commerce.data.types.BagRequestType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.BackendServer;

/** The server rules the quick-buy and checkout jobs rest on, seen through the app's repository. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    private final CommerceRepository repo = CommerceRepository.getInstance();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        BackendServer.reset();
    }

    @Test
    public void bagRefusesMoreThanTheStock() {
        GBVariant tote = variant("col-1", "v-tote"); // stock 1
        GBApiResponse first = add(tote);
        assertTrue(first.isSuccess());
        assertEquals(1, repo.getBagRepository().getGbBagLive().getValue().getQuantity("v-tote"));
        assertFalse(repo.getBagRepository().getGbBagLive().getValue().hasVariantMoreStock("v-tote"));

        GBApiResponse second = add(tote);
        assertFalse(second.isSuccess());
        assertEquals(2002, second.getErrorCode());
        assertEquals("shop_error_out_of_stock", second.getErrorDescriptionExtended().optString("variable"));
        assertEquals(1, repo.getBagRepository().getGbBagLive().getValue().getQuantity("v-tote"));
    }

    @Test
    public void slotTakenAfterChoiceGives2016() throws Exception {
        assertTrue(add(variant("col-1", "v-mug")).isSuccess());
        GBApiResponse chosen = update(new JSONObject().put("delivery_slot_id", "slot-1"));
        assertTrue(chosen.isSuccess());
        assertEquals("slot-1", repo.getOrderLive().getValue().getShippingMethod().getSelectedDeliverySlot().getId());

        BackendServer.bookDeliverySlot("slot-1"); // another customer takes the last place
        GBApiResponse paid = call(l -> repo.pay(l));
        assertEquals(2016, paid.getErrorCode());
        assertEquals(2016, update(new JSONObject().put("delivery_slot_id", "slot-1")).getErrorCode());

        AtomicReference<GBOrder> order = new AtomicReference<>();
        repo.loadOrder((result, error) -> order.set(result));
        TestSupport.waitUntil(() -> order.get() != null);
        List<GBDeliverySlots> slots = order.get().getDeliverySlotsForShippingMethod("ship-delivery");
        assertFalse(slots.get(0).isAvailable());
        assertTrue(slots.get(1).isAvailable());

        // a free slot passes the slot checks: the next problem is the missing address
        assertTrue(update(new JSONObject().put("delivery_slot_id", "slot-2")).isSuccess());
        assertEquals(2010, call(l -> repo.pay(l)).getErrorCode());
    }

    private GBVariant variant(String collectionId, String id) {
        AtomicReference<List<GBVariant>> list = new AtomicReference<>();
        repo.loadCollectionVariants(collectionId, (result, error) -> list.set(result));
        TestSupport.waitUntil(() -> list.get() != null);
        for (GBVariant v : list.get()) {
            if (v.getId().equals(id)) return v;
        }
        throw new AssertionError("no variant " + id);
    }

    private GBApiResponse add(GBVariant v) {
        return call(l -> repo.addToCartRequest(v, 1, 1, BagRequestType.PUT, false, BagActionType.ADD, l));
    }

    private GBApiResponse update(JSONObject fields) {
        return call(l -> repo.updateOrder(fields, l));
    }

    private interface Request {
        void send(com.obvizo.v2.core.data.network.GBHttpClient.ResponseListener l);
    }

    private static GBApiResponse call(Request request) {
        AtomicReference<GBApiResponse> answer = new AtomicReference<>();
        request.send(answer::set);
        TestSupport.waitUntil(() -> answer.get() != null);
        assertNotNull(answer.get());
        return answer.get();
    }
}
