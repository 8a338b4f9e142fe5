// Stands in for the shop side of the app's back end: shop infos, collections and variants with their
// stock, the bag (PUT adds, POST sets, refused beyond stock), the order with its shipping methods and
// delivery slots (capacity), and the payment that checks the order and answers its error codes.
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
                JSONObject json = new JSONObject().put("error_code", code).put("error_description", getMessage());
                if (extended != null) json.put("error_description_extended", extended);
                return json;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final JSONObject mInfos;
    private final Map<String, JSONObject> mProducts = new LinkedHashMap<>();
    private final Map<String, JSONObject> mVariants = new LinkedHashMap<>();
    private final JSONArray mCollections;
    private final JSONArray mMethods;
    private final Map<String, Integer> mBag = new LinkedHashMap<>();
    private final JSONObject mOrder;
    private int mPaidOrders;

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

    JSONObject infos() throws JSONException {
        return mInfos;
    }

    JSONObject mergeInfos(JSONObject fields) throws JSONException {
        for (String k : fields.keySet()) mInfos.put(k, fields.get(k));
        return mInfos;
    }

    JSONObject collections() throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < mCollections.length(); i++) {
            JSONObject c = mCollections.getJSONObject(i);
            items.put(new JSONObject().put("id", c.getString("id")).put("title", c.getString("title"))
                    .put("thumbnail", c.optString("thumbnail")).put("variants_count", c.getJSONArray("variant_ids").length()));
        }
        return new JSONObject().put("items", items);
    }

    JSONObject collectionVariants(String collectionId) throws JSONException, ShopError {
        JSONArray ids = BackendServer.findById(mCollections, collectionId, "collection").getJSONArray("variant_ids");
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.length(); i++) items.put(variant(ids.getString(i)));
        return new JSONObject().put("items", items);
    }

    JSONObject productVariants(String productId) throws JSONException, ShopError {
        if (!mProducts.containsKey(productId)) throw new ShopError(404, 4043, "unknown product " + productId, null);
        JSONArray items = new JSONArray();
        for (JSONObject v : mVariants.values()) {
            if (v.getString("product_id").equals(productId)) items.put(variant(v.getString("id")));
        }
        return new JSONObject().put("items", items);
    }

    /** A variant with its product inside. */
    private JSONObject variant(String id) throws JSONException, ShopError {
        JSONObject v = mVariants.get(id);
        if (v == null) throw new ShopError(404, 2003, "unknown variant " + id, null);
        return new JSONObject(v.toString()).put("product", mProducts.get(v.getString("product_id")));
    }

    private String variantTitle(JSONObject v) throws JSONException {
        String title = mProducts.get(v.getString("product_id")).getString("title");
        return v.optString("title").isEmpty() ? title : title + " - " + v.getString("title");
    }

    JSONObject bag() throws JSONException {
        JSONArray items = new JSONArray();
        int count = 0;
        double subtotal = 0, weight = 0;
        for (Map.Entry<String, Integer> e : mBag.entrySet()) {
            JSONObject v = mVariants.get(e.getKey());
            int q = e.getValue();
            items.put(new JSONObject().put("variant_id", e.getKey()).put("title", variantTitle(v)).put("quantity", q)
                    .put("stock", v.getInt("stock")).put("price", v.getDouble("price")));
            count += q;
            subtotal += q * v.getDouble("price");
            weight += q * v.optDouble("weight", 0);
        }
        return new JSONObject().put("items", items).put("items_count", count)
                .put("subtotal", Math.round(subtotal * 100) / 100.0).put("weight", Math.round(weight * 1000) / 1000.0);
    }

    /** PUT adds the quantity to the line, POST sets it (0 removes); never beyond the stock (2002). */
    JSONObject setBagItem(JSONObject body, boolean add) throws JSONException, ShopError {
        String id = body.optString("variant_id");
        JSONObject v = mVariants.get(id);
        if (v == null) throw new ShopError(404, 2003, "unknown variant " + id, null);
        int q = body.optInt("quantity", add ? 1 : 0);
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
        return new ShopError(409, 2002, "not enough stock for " + variantTitle(v),
                extended("shop_error_out_of_stock", token("string_replacement", "[PRODUCT]", variantTitle(v)),
                        token("string_replacement", "[STOCK]", String.valueOf(v.getInt("stock")))));
    }

    JSONObject order() throws JSONException {
        JSONObject o = new JSONObject(mOrder.toString());
        JSONArray methods = new JSONArray();
        for (int i = 0; i < mMethods.length(); i++) methods.put(methodOut(mMethods.getJSONObject(i)));
        o.put("shipping_methods", methods);
        JSONObject method = method(mOrder.optString("shipping_method_id"));
        double shipping = 0;
        if (method != null) {
            JSONObject chosen = new JSONObject().put("id", method.getString("id"));
            JSONObject slot = slot(method, mOrder.optString("delivery_slot_id"));
            if (slot != null) chosen.put("selected_delivery_subslot", slotOut(slot));
            o.put("shipping_method", chosen);
            shipping = method.optDouble("price", 0);
        }
        JSONObject bag = bag();
        o.put("items", bag.getJSONArray("items")).put("subtotal", bag.getDouble("subtotal"))
                .put("total", Math.round((bag.getDouble("subtotal") + shipping) * 100) / 100.0);
        return o;
    }

    /** Sets the given order fields; a new shipping method clears the slot; a slot must be free (2016). */
    JSONObject updateOrder(JSONObject fields) throws JSONException, ShopError {
        for (String k : new String[]{"email", "phone", "customer_note", "shipping_address", "billing_address", "different_billing", "mandatory_form"}) {
            if (fields.has(k)) mOrder.put(k, fields.get(k));
        }
        if (fields.has("shipping_method_id")) {
            String id = fields.optString("shipping_method_id");
            if (method(id) == null) throw new ShopError(400, 2012, "unknown shipping method " + id, extended("shop_error_shipping_method_required"));
            if (!id.equals(mOrder.optString("shipping_method_id"))) mOrder.put("delivery_slot_id", JSONObject.NULL);
            mOrder.put("shipping_method_id", id);
        }
        if (fields.has("delivery_slot_id")) {
            String id = fields.isNull("delivery_slot_id") ? "" : fields.optString("delivery_slot_id");
            if (!id.isEmpty()) {
                JSONObject slot = slot(method(mOrder.optString("shipping_method_id")), id);
                if (slot == null || !isFree(slot)) throw slotGone();
            }
            mOrder.put("delivery_slot_id", id.isEmpty() ? JSONObject.NULL : id);
        }
        return order();
    }

    JSONObject slots(String methodId) throws JSONException, ShopError {
        JSONObject method = method(methodId);
        if (method == null) throw new ShopError(404, 2012, "unknown shipping method " + methodId, null);
        JSONArray items = new JSONArray();
        JSONArray slots = method.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) items.put(slotOut(slots.getJSONObject(i)));
        return new JSONObject().put("items", items);
    }

    /** One place of the slot is taken (by another customer, or by a payment). */
    JSONObject bookSlot(String slotId) throws JSONException, ShopError {
        for (int i = 0; i < mMethods.length(); i++) {
            JSONObject slot = slot(mMethods.getJSONObject(i), slotId);
            if (slot != null) {
                if (!isFree(slot)) throw slotGone();
                slot.put("booked", slot.optInt("booked") + 1);
                return slotOut(slot);
            }
        }
        throw new ShopError(404, 4043, "unknown slot " + slotId, null);
    }

    /** Checks the order and answers its first problem; when none, takes the stock and the slot and empties the bag. */
    JSONObject pay() throws JSONException, ShopError {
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
        if (!"PICKUP".equals(method.optString("type")) && mOrder.optJSONObject("shipping_address") == null) {
            throw new ShopError(400, 2010, "shipping address required", extended("shop_error_shipping_address_required"));
        }
        if (mOrder.optBoolean("different_billing") && mOrder.optJSONObject("billing_address") == null) {
            throw new ShopError(400, 2011, "billing address required", extended("shop_error_billing_address_required"));
        }
        JSONArray fields = mInfos.optJSONArray("mandatory_form");
        JSONObject form = mOrder.optJSONObject("mandatory_form");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            if (f.optBoolean("required") && (form == null || form.optString(f.getString("id")).trim().isEmpty())) {
                throw new ShopError(400, 2020, "field " + f.getString("id") + " required",
                        extended("shop_error_mandatory_field_required", token("string_replacement", "[FIELD]", f.optString("title"))));
            }
        }
        double min = mInfos.optDouble("min_order_amount", 0);
        if (bag.getDouble("subtotal") < min) {
            throw new ShopError(400, 2030, "below the minimum amount", extended("shop_error_minimum_amount", token("price", "[AMOUNT]", String.valueOf(min))));
        }
        double maxWeight = mInfos.optDouble("max_weight", 0);
        if (maxWeight > 0 && bag.getDouble("weight") > maxWeight) {
            throw new ShopError(400, 2031, "too heavy", extended("shop_error_maximum_weight", token("weight", "[WEIGHT]", String.valueOf(maxWeight))));
        }
        for (Map.Entry<String, Integer> e : mBag.entrySet()) {
            JSONObject v = mVariants.get(e.getKey());
            v.put("stock", v.getInt("stock") - e.getValue());
        }
        if (slot != null) slot.put("booked", slot.optInt("booked") + 1);
        mBag.clear();
        String paidId = mOrder.optString("id");
        mPaidOrders++;
        mOrder.put("id", "order-" + (mPaidOrders + 1)).put("delivery_slot_id", JSONObject.NULL);
        return new JSONObject().put("status", "paid").put("order_id", paidId).put("total", bag.getDouble("subtotal") + method.optDouble("price", 0));
    }

    private ShopError slotGone() throws JSONException {
        return new ShopError(409, 2016, "the delivery slot is no longer available", extended("shop_error_delivery_slot_unavailable"));
    }

    private JSONObject method(String id) throws JSONException {
        for (int i = 0; i < mMethods.length(); i++) {
            if (mMethods.getJSONObject(i).getString("id").equals(id)) return mMethods.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject slot(JSONObject method, String slotId) throws JSONException {
        JSONArray slots = method == null ? null : method.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            if (slots.getJSONObject(i).getString("id").equals(slotId)) return slots.getJSONObject(i);
        }
        return null;
    }

    private static boolean isFree(JSONObject slot) {
        return slot.optInt("booked") < slot.optInt("capacity");
    }

    private static JSONObject slotOut(JSONObject slot) throws JSONException {
        return new JSONObject().put("id", slot.getString("id")).put("date", slot.getString("date"))
                .put("start", slot.getString("start")).put("end", slot.getString("end")).put("available", isFree(slot));
    }

    private static JSONObject methodOut(JSONObject method) throws JSONException {
        JSONObject out = new JSONObject().put("id", method.getString("id")).put("title", method.getString("title"))
                .put("type", method.getString("type")).put("price", method.optDouble("price", 0));
        JSONArray slots = method.optJSONArray("slots");
        if (slots != null) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < slots.length(); i++) items.put(slotOut(slots.getJSONObject(i)));
            out.put("delivery_slots", items);
        }
        return out;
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
