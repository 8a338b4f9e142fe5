/*
 * Holds an order's shipping method: an id and an optional selected delivery slot. It is built from
 * JSON or restored from a Parcel, and written back in the same field order.
 * getShippingDeliveryTimeSentence turns the slot into a localized sentence using date and hour
 * formats from the commerce module. It returns an empty string when either the slot or those base
 * infos are missing.
 */
package com.obvizo.v2.core.data.commerce.models

import android.os.Parcel
import android.os.Parcelable
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import org.json.JSONObject

class GBOrderShippingMethod : Parcelable {

    private val JSON_ID = "id"
    private val JSON_SELECTED_DELIVERY_SUBSLOT = "selected_delivery_subslot"


    var id: String?
        private set

    var selectedDeliverySlot : GBDeliverySlots? = null
        private set

    /**
     * Fields must be read in the order writeToParcel writes them: the id string, then the slot,
     * whose class loader is passed so it can be rebuilt.
     */
    constructor(parcel: Parcel){
        id = parcel.readString()
        selectedDeliverySlot = parcel.readParcelable(GBDeliverySlots::class.java.classLoader)
    }

    constructor(jsonObject: JSONObject){
        id = jsonObject.optString(JSON_ID)
        val jsonDelivery= jsonObject.optJSONObject(JSON_SELECTED_DELIVERY_SUBSLOT)
        // The slot stays null when the key is missing or its value is not an object.
        jsonDelivery?.let { selectedDeliverySlot = GBDeliverySlots(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(selectedDeliverySlot, flags)
    }

    companion object CREATOR : Parcelable.Creator<GBOrderShippingMethod> {
        override fun createFromParcel(parcel: Parcel): GBOrderShippingMethod {
            return GBOrderShippingMethod(parcel)
        }

        override fun newArray(size: Int): Array<GBOrderShippingMethod?> {
            return arrayOfNulls(size)
        }
    }

    fun getShippingDeliveryTimeSentence() : String{
        val builder = StringBuilder()
        val commerceBaseInfos = GBCommerceModuleManager.getInstance().bridgeImplementation.commerceBaseInfos
        // The slot date goes through the date format, and its start and end go through the hour
        // format. The slot was checked non-null just above before the !! reads.
        if (commerceBaseInfos != null && selectedDeliverySlot != null) {

            val dateFormaterClassic = CommonConstants.CommonFormater(commerceBaseInfos.gbCommerceDateTimeFormat.getDateFormat())
            val hourDateFormat = commerceBaseInfos.gbCommerceDateTimeFormat.getHourDateFormat()
            //Date
            builder.append(Languages.getCommerceOrderDeliveryTimeSlotDate(Utils.getFormattedDate(dateFormaterClassic, selectedDeliverySlot!!.date),
                    Utils.getFormattedDate(CommonConstants.CommonFormater(hourDateFormat), selectedDeliverySlot!!.info_start),
                    Utils.getFormattedDate(CommonConstants.CommonFormater(hourDateFormat), selectedDeliverySlot!!.info_end),
                    ))
        }
        return builder.toString()
    }

}
