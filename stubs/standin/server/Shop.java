// Stands in for the shop side of the app's back end: shop infos, variants with their stock, the bag
// (PUT adds, POST sets, refused beyond the stock), the order with its shipping methods and delivery
// slots (capacity), and the payment that checks the order and answers its error codes.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Shop {

    /** An error answer: HTTP code + {"error_code", "error_description", "error_description_extended"}. */
    static final class ShopError extends Exception {
        final int http;
        final int code;
        final JSONObject extended;

        ShopError(int http, int code, String description, JSONObject extended) {
            super(description);
            this.http = http;
            this.code = code;
            this.extended = extended;
        }

        JSONObject toJson() {
            try {
                return new JSONObject().put("error_code", code).put("error_description", getMessage()).putOpt("error_description_extended", extended);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final JSONObject mInfos;
    private final JSONObject mProducts = new JSONObject();
    private final Map<String, JSONObject> mVariants = new LinkedHashMap<>();
    private final JSONArray mCollections;
    private final JSONArray mMethods;
    private final Map<String, Integer> mBag = new LinkedHashMap<>();
    private final JSONObject mOrder;

    Shop(JSONObject data) throws JSONException {
        mInfos = data.getJSONObject("infos");
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) mProducts.put(products.getJSONObject(i).getString("id"), products.getJSONObject(i));
        JSONArray variants = data.getJSONArray("variants");
        for (int i = 0; i < variants.length(); i++) mVariants.put(variants.getJSONObject(i).getString("id"), variants.getJSONObject(i));
        mCollections = data.getJSONArray("collections");
        mMethods = data.getJSONArray("shipping_methods");
        mOrder = data.getJSONObject("order");
    }

    JSONObject infos() {
        return mInfos;
    }

    JSONObject mergeInfos(JSONObject fields) throws JSONException {
        for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String k = it.next();
            mInfos.put(k, fields.get(k));
        }
        return mInfos;
    }

    JSONObject collectionVariants(String collectionId) throws Exception {
        JSONArray ids = BackendServer.find(mCollections, collectionId).getJSONArray("variant_ids");
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.length(); i++) items.put(variant(ids.getString(i)));
        return new JSONObject().put("items", items);
    }

    JSONObject productVariants(String productId) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject v : mVariants.values()) {
            if (v.getString("product_id").equals(productId)) items.put(variant(v.getString("id")));
        }
        return new JSONObject().put("items", items);
    }

    /** A variant with its product inside. */
    private JSONObject variant(String id) throws Exception {
        JSONObject v = knownVariant(id);
        return new JSONObject(v.toString()).put("product", mProducts.get(v.getString("product_id")));
    }

    private String title(JSONObject v) throws JSONException {
        String title = mProducts.getJSONObject(v.getString("product_id")).getString("title");
        return v.optString("title").isEmpty() ? title : title + " - " + v.getString("title");
    }

    JSONObject bag() throws JSONException {
        JSONArray items = new JSONArray();
        int count = 0;
        double subtotal = 0, weight = 0;
        for (Map.Entry<String, Integer> e : mBag.entrySet()) {
            JSONObject v = mVariants.get(e.getKey());
            int q = e.getValue();
            items.put(new JSONObject().put("variant_id", e.getKey()).put("title", title(v)).put("quantity", q)
                    .put("stock", v.getInt("stock")).put("price", v.getDouble("price")));
            count += q;
            subtotal += q * v.getDouble("price");
            weight += q * v.getDouble("weight");
        }
        return new JSONObject().put("items", items).put("items_count", count)
                .put("subtotal", Math.round(subtotal * 100) / 100.0).put("weight", weight);
    }

    private JSONObject knownVariant(String id) throws ShopError {
        JSONObject v = mVariants.get(id);
        if (v == null) throw new ShopError(404, 2003, "unknown variant " + id, null);
        return v;
    }

    /** PUT adds the quantity to the line, POST sets it (0 removes); never beyond the stock (2002). */
    JSONObject setBagItem(JSONObject body, boolean add) throws Exception {
        String id = body.optString("variant_id");
        JSONObject v = knownVariant(id);
        int q = body.optInt("quantity", -1);
        if (q < 0 || (add && q == 0)) throw new ShopError(400, 2004, "invalid quantity " + q, null);
        int wanted = add ? mBag.getOrDefault(id, 0) + q : q;
        if (wanted > v.getInt("stock")) throw stockError(v);
        if (wanted == 0) mBag.remove(id);
        else mBag.put(id, wanted);
        return bag();
    }

    JSONObject deleteBagItem(String variantId) throws JSONException {
        mBag.remove(variantId);
        return bag();
    }

    private ShopError stockError(JSONObject v) throws JSONException {
        return new ShopError(409, 2002, "not enough stock for " + title(v), extended("shop_error_out_of_stock",
                token("string_replacement", "[PRODUCT]", title(v)), token("string_replacement", "[STOCK]", v.getString("stock"))));
    }

    /** The order with all shipping methods (slots with "available"), the chosen one and its slot, and the bag lines. */
    JSONObject order() throws JSONException {
        JSONObject o = new JSONObject(mOrder.toString());
        JSONArray methods = new JSONArray();
        for (int i = 0; i < mMethods.length(); i++) {
            JSONObject m = mMethods.getJSONObject(i);
            JSONObject out = new JSONObject().put("id", m.getString("id")).put("title", m.getString("title")).put("type", m.getString("type"));
            JSONArray slots = m.optJSONArray("slots");
            if (slots != null) {
                JSONArray list = new JSONArray();
                for (int j = 0; j < slots.length(); j++) list.put(slotOut(slots.getJSONObject(j)));
                out.put("delivery_slots", list);
            }
            methods.put(out);
        }
        o.put("shipping_methods", methods);
        JSONObject method = method(mOrder.optString("shipping_method_id"));
        if (method != null) {
            JSONObject slot = slot(method, mOrder.optString("delivery_slot_id"));
            o.put("shipping_method", new JSONObject().put("id", method.getString("id")).putOpt("selected_delivery_subslot", slot == null ? null : slotOut(slot)));
        }
        return o.put("items", bag().getJSONArray("items"));
    }

    /** Sets the given order fields; a new shipping method clears the slot; a chosen slot must be free (2016). */
    JSONObject updateOrder(JSONObject fields) throws Exception {
        for (String k : new String[]{"email", "phone", "customer_note", "shipping_address", "billing_address", "different_billing", "mandatory_form"}) {
            if (fields.has(k)) mOrder.put(k, fields.get(k));
        }
        if (fields.has("shipping_method_id")) {
            String id = fields.getString("shipping_method_id");
            if (method(id) == null) throw new ShopError(400, 2012, "unknown shipping method " + id, extended("shop_error_shipping_method_required"));
            if (!id.equals(mOrder.optString("shipping_method_id"))) mOrder.put("delivery_slot_id", JSONObject.NULL);
            mOrder.put("shipping_method_id", id);
        }
        if (fields.has("delivery_slot_id")) {
            String id = fields.isNull("delivery_slot_id") ? "" : fields.getString("delivery_slot_id");
            JSONObject slot = slot(method(mOrder.optString("shipping_method_id")), id);
            if (!id.isEmpty() && (slot == null || !isFree(slot))) throw slotGone();
            mOrder.put("delivery_slot_id", id.isEmpty() ? JSONObject.NULL : id);
        }
        return order();
    }

    /** One place of the slot is taken (by another customer). */
    JSONObject bookSlot(String slotId) throws Exception {
        for (int i = 0; i < mMethods.length(); i++) {
            JSONObject slot = slot(mMethods.getJSONObject(i), slotId);
            if (slot != null) {
                if (!isFree(slot)) throw slotGone();
                return slotOut(slot.put("booked", slot.optInt("booked") + 1));
            }
        }
        throw new ShopError(404, 4043, "unknown slot " + slotId, null);
    }

    /** Checks the order and answers its first problem; when none, takes the stock and the slot and empties the bag. */
    JSONObject pay() throws Exception {
        JSONObject method = method(mOrder.optString("shipping_method_id"));
        JSONObject slot = slot(method, mOrder.optString("delivery_slot_id"));
        JSONObject bag = bag();
        if (mBag.isEmpty()) throw new ShopError(400, 2001, "the bag is empty", extended("shop_error_bag_empty"));
        if (method == null) throw new ShopError(400, 2012, "no shipping method", extended("shop_error_shipping_method_required"));
        if (method.has("slots") && mOrder.isNull("delivery_slot_id")) {
            throw new ShopError(400, 2015, "no delivery slot selected", extended("shop_error_delivery_slot_required"));
        }
        if (method.has("slots") && (slot == null || !isFree(slot))) throw slotGone();
        for (Map.Entry<String, Integer> e : mBag.entrySet()) {
            if (e.getValue() > mVariants.get(e.getKey()).getInt("stock")) throw stockError(mVariants.get(e.getKey()));
        }
        if (!"PICKUP".equals(method.getString("type")) && mOrder.optJSONObject("shipping_address") == null) {
            throw new ShopError(400, 2010, "shipping address required", extended("shop_error_shipping_address_required"));
        }
        if (mOrder.optBoolean("different_billing") && mOrder.optJSONObject("billing_address") == null) {
            throw new ShopError(400, 2011, "billing address required", extended("shop_error_billing_address_required"));
        }
        JSONArray fields = mInfos.getJSONArray("mandatory_form");
        JSONObject form = mOrder.optJSONObject("mandatory_form");
        for (int i = 0; i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            if (f.optBoolean("required") && (form == null || form.optString(f.getString("id")).trim().isEmpty())) {
                throw new ShopError(400, 2020, "field " + f.getString("id") + " required",
                        extended("shop_error_mandatory_field_required", token("string_replacement", "[FIELD]", f.getString("title"))));
            }
        }
        if (bag.getDouble("subtotal") < mInfos.getDouble("min_order_amount")) {
            throw new ShopError(400, 2030, "below the minimum amount", extended("shop_error_minimum_amount", token("price", "[AMOUNT]", mInfos.getString("min_order_amount"))));
        }
        if (bag.getDouble("weight") > mInfos.getDouble("max_weight")) {
            throw new ShopError(400, 2031, "too heavy", extended("shop_error_maximum_weight", token("weight", "[WEIGHT]", mInfos.getString("max_weight"))));
        }
        for (Map.Entry<String, Integer> e : mBag.entrySet()) {
            JSONObject v = mVariants.get(e.getKey());
            v.put("stock", v.getInt("stock") - e.getValue());
        }
        if (slot != null) slot.put("booked", slot.optInt("booked") + 1);
        mBag.clear();
        String paid = mOrder.getString("id");
        mOrder.put("id", paid + "-next").put("delivery_slot_id", JSONObject.NULL);
        return new JSONObject().put("status", "paid").put("order_id", paid);
    }

    private ShopError slotGone() throws JSONException {
        return new ShopError(409, 2016, "the delivery slot is no longer available", extended("shop_error_delivery_slot_unavailable"));
    }

    private JSONObject method(String id) throws JSONException {
        return BackendServer.byId(mMethods, id);
    }

    private static JSONObject slot(JSONObject method, String slotId) throws JSONException {
        return method == null ? null : BackendServer.byId(method.optJSONArray("slots"), slotId);
    }

    private static boolean isFree(JSONObject slot) {
        return slot.optInt("booked") < slot.optInt("capacity");
    }

    private static JSONObject slotOut(JSONObject slot) throws JSONException {
        return new JSONObject().put("id", slot.getString("id")).put("date", slot.getString("date"))
                .put("start", slot.getString("start")).put("end", slot.getString("end")).put("available", isFree(slot));
    }

    private static JSONObject extended(String variable, JSONObject... tokens) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject t : tokens) list.put(t);
        return new JSONObject().put("variable", variable).put("tokens", list);
    }

    private static JSONObject token(String type, String placeholder, String value) throws JSONException {
        return new JSONObject().put("type", type).put(placeholder, value);
    }
}
