package com.obvizo.v2.commerce.core.data

import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.network.GBApiResponse
import com.obvizo.v2.core.data.network.GBHttpClient
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.commerce.data.types.BagRequestType
import org.json.JSONObject

/**
 * Shop repository: shop infos, variants, bag, order and payment from the server in the background;
 * bag and infos kept in LiveData; callbacks on the main thread.
 */
class CommerceRepository private constructor() {

    class BagRepository {
        /** Starts as an empty bag so readers always have one. */
        val gbBagLive = MutableLiveData(GBBag())

        fun loadBag() {
            GBHttpClient.request("GET", "bag", null) { r -> onBag(r) }
        }

        internal fun onBag(r: GBApiResponse) {
            if (r.isSuccess) gbBagLive.value = GBBag(r.json)
        }
    }

    val bagRepository = BagRepository()
    val commerceInfos = MutableLiveData<GBCommerceBaseInfos>()

    fun loadCommerceInfos(callback: DataManager.Callback<GBCommerceBaseInfos>? = null) {
        GBHttpClient.request("GET", "shop/infos", null) { r ->
            val infos = if (r.isSuccess) GBCommerceBaseInfos(r.json) else null
            infos?.let { commerceInfos.value = it }
            callback?.onResult(infos, r.exception)
        }
    }

    fun loadCollectionVariants(collectionId: String, callback: DataManager.Callback<List<GBVariant>>) =
            loadVariants("collections/$collectionId/variants", callback)

    /** All variants of a product (the quick-buy popup picks one by its option values). */
    fun loadProductVariants(productId: String, callback: DataManager.Callback<List<GBVariant>>) =
            loadVariants("products/$productId/variants", callback)

    private fun loadVariants(path: String, callback: DataManager.Callback<List<GBVariant>>) {
        GBHttpClient.request("GET", path, null) { r ->
            val a = r.items
            callback.onResult(if (r.isSuccess) (0 until a.length()).map { GBVariant(a.optJSONObject(it)) } else null, r.exception)
        }
    }

    /**
     * Changes the variant's bag line: PUT adds [quantity], POST sets it, DELETE removes it; the
     * server refuses more than the stock (error 2002). [quantityDelta], [fromBag] and [actionType]
     * say where the change comes from. The bag LiveData follows a success.
     */
    fun addToCartRequest(variant: GBVariant, quantity: Int, quantityDelta: Int, requestType: BagRequestType,
                         fromBag: Boolean, actionType: BagActionType, listener: GBHttpClient.ResponseListener) {
        val delete = requestType == BagRequestType.DELETE
        val body = if (delete) null else JSONObject().put("variant_id", variant.id).put("quantity", quantity)
        GBHttpClient.request(requestType.name, if (delete) "bag/items/${variant.id}" else "bag/items", body) { r ->
            bagRepository.onBag(r)
            listener.onResponse(r)
        }
    }

    fun loadOrder(callback: DataManager.Callback<GBOrder>) {
        GBHttpClient.request("GET", "order", null) { r -> callback.onResult(if (r.isSuccess) GBOrder(r.json) else null, r.exception) }
    }

    /**
     * Sets order fields: email, phone, customer_note, shipping_address, billing_address,
     * different_billing, shipping_method_id, delivery_slot_id (null clears it), mandatory_form.
     * The answer is the whole order, or an error (2016 when the slot is gone).
     */
    fun updateOrder(fields: JSONObject, listener: GBHttpClient.ResponseListener) {
        GBHttpClient.request("PUT", "order", fields, listener)
    }

    /** Pays the order; the server answers its first problem with an error code (2016: slot gone). Success reloads the bag. */
    fun pay(listener: GBHttpClient.ResponseListener) {
        GBHttpClient.request("POST", "order/payment", JSONObject()) { r ->
            if (r.isSuccess) bagRepository.loadBag()
            listener.onResponse(r)
        }
    }

    companion object {
        private var sInstance: CommerceRepository? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): CommerceRepository = sInstance ?: CommerceRepository().also { sInstance = it }
    }
}
