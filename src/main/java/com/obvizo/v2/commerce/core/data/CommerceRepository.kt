package com.obvizo.v2.commerce.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBCollection
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.network.GBApiResponse
import com.obvizo.v2.core.data.network.GBHttpClient
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.commerce.data.types.BagRequestType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shop repository: shop infos, collections, variants, bag, order, delivery slots and payment,
 * from the server in the background; results kept in LiveData and given on the main thread.
 */
class CommerceRepository private constructor() {

    class BagRepository {
        /** Starts as an empty bag so readers always have one. */
        val gbBagLive = MutableLiveData(GBBag())

        fun loadBag(callback: DataManager.Callback<GBBag>? = null) {
            GBHttpClient.request("GET", "bag", null) { r -> onBagAnswer(r, callback) }
        }

        internal fun onBagAnswer(r: GBApiResponse, callback: DataManager.Callback<GBBag>?) {
            if (r.isSuccess) {
                val bag = GBBag(r.json)
                gbBagLive.value = bag
                callback?.onResult(bag, null)
            } else {
                callback?.onResult(null, r.exception)
            }
        }
    }

    val bagRepository = BagRepository()
    val commerceInfos = MutableLiveData<GBCommerceBaseInfos>()
    val collections = MutableLiveData<List<GBCollection>>()
    val orderLive = MutableLiveData<GBOrder>()
    private val variantsLive = HashMap<String, MutableLiveData<List<GBVariant>>>()

    fun loadCommerceInfos(callback: DataManager.Callback<GBCommerceBaseInfos>? = null) {
        GBHttpClient.request("GET", "shop/infos", null) { r ->
            val infos = if (r.isSuccess) GBCommerceBaseInfos(r.json) else null
            infos?.let { commerceInfos.value = it }
            callback?.onResult(infos, r.exception)
        }
    }

    fun loadCollections(callback: DataManager.Callback<List<GBCollection>>? = null) {
        GBHttpClient.request("GET", "collections", null) { r ->
            val list = if (r.isSuccess) items(r.items).map { GBCollection(it) } else null
            list?.let { collections.value = it }
            callback?.onResult(list, r.exception)
        }
    }

    @Synchronized
    fun getCollectionVariants(collectionId: String): LiveData<List<GBVariant>> =
            variantsLive.getOrPut(collectionId) { MutableLiveData() }

    /** Variants of a collection, in the server's order. */
    fun loadCollectionVariants(collectionId: String, callback: DataManager.Callback<List<GBVariant>>?) {
        GBHttpClient.request("GET", "collections/$collectionId/variants", null) { r ->
            val list = if (r.isSuccess) items(r.items).map { GBVariant(it) } else null
            list?.let { (getCollectionVariants(collectionId) as MutableLiveData).value = it }
            callback?.onResult(list, r.exception)
        }
    }

    /** All variants of a product (the quick-buy popup picks one by its option values). */
    fun loadProductVariants(productId: String, callback: DataManager.Callback<List<GBVariant>>) {
        GBHttpClient.request("GET", "products/$productId/variants", null) { r ->
            callback.onResult(if (r.isSuccess) items(r.items).map { GBVariant(it) } else null, r.exception)
        }
    }

    /**
     * Changes the variant's line of the bag: PUT adds [quantity], POST sets it, DELETE removes the
     * line. The server refuses more than the stock (error 2002). The bag LiveData is updated on
     * success; the listener hears the answer on the main thread. [quantityDelta] and [fromBag]
     * tell where the change comes from (the quantity the user changed, the bag screen or not).
     */
    fun addToCartRequest(variant: GBVariant, quantity: Int, quantityDelta: Int, requestType: BagRequestType,
                         fromBag: Boolean, actionType: BagActionType, listener: GBHttpClient.ResponseListener?) {
        val path = if (requestType == BagRequestType.DELETE) "bag/items/${variant.id}" else "bag/items"
        val body = if (requestType == BagRequestType.DELETE) null
                   else JSONObject().put("variant_id", variant.id).put("quantity", quantity)
        GBHttpClient.request(requestType.method, path, body) { r ->
            if (r.isSuccess) bagRepository.onBagAnswer(r, null)
            listener?.onResponse(r)
        }
    }

    fun loadOrder(callback: DataManager.Callback<GBOrder>? = null) {
        GBHttpClient.request("GET", "order", null) { r -> onOrderAnswer(r, callback) }
    }

    /**
     * Updates the order with the given fields: email, phone, customer_note, shipping_address,
     * billing_address, different_billing, shipping_method_id, delivery_slot_id (null clears it),
     * mandatory_form. The answer is the whole order (or an error, e.g. 2016 for a gone slot).
     */
    fun updateOrder(fields: JSONObject, listener: GBHttpClient.ResponseListener? = null) {
        GBHttpClient.request("PUT", "order", fields) { r ->
            if (r.isSuccess) onOrderAnswer(r, null)
            listener?.onResponse(r)
        }
    }

    fun loadDeliverySlots(shippingMethodId: String, callback: DataManager.Callback<List<GBDeliverySlots>>) {
        GBHttpClient.request("GET", "delivery_slots?shipping_method_id=$shippingMethodId", null) { r ->
            callback.onResult(if (r.isSuccess) items(r.items).map { GBDeliverySlots(it) } else null, r.exception)
        }
    }

    /**
     * Pays the order. The server checks it first and answers the first problem with its error
     * code (2001 empty bag, 2002 stock, 2010/2011 addresses, 2012 shipping method, 2015 no slot,
     * 2016 slot gone, 2020 mandatory field, 2030 minimum amount, 2031 weight). On success the bag
     * is emptied and the order reloaded.
     */
    fun pay(listener: GBHttpClient.ResponseListener) {
        GBHttpClient.request("POST", "order/payment", JSONObject()) { r ->
            if (r.isSuccess) {
                bagRepository.loadBag()
                loadOrder()
            }
            listener.onResponse(r)
        }
    }

    private fun onOrderAnswer(r: GBApiResponse, callback: DataManager.Callback<GBOrder>?) {
        val order = if (r.isSuccess) GBOrder(r.json) else null
        order?.let { orderLive.value = it }
        callback?.onResult(order, r.exception)
    }

    private fun items(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.optJSONObject(it) }

    companion object {
        @Volatile
        private var sInstance: CommerceRepository? = null

        @JvmStatic
        fun getInstance(): CommerceRepository =
                sInstance ?: synchronized(this) { sInstance ?: CommerceRepository().also { sInstance = it } }
    }
}
