/*
 * Helpers for delivery slots: one checks whether a list has any available slot, the other builds a
 * slot's label from its date and its start and end hours.
 */
package com.obvizo.v2.commerce.core.utils

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots
import com.obvizo.v2.core.data.languages.Languages

object DeliverySlotsUtils {

    /**
     * False for a null list, an empty list or a list with no available slot.
     */
    fun hasDeliverySlotsAvailable(slots: List<GBDeliverySlots>?) = slots?.any { it.isAvailable } == true

    fun getSlotLabel(slot: GBDeliverySlots): String {
        val format = CommerceRepository.getInstance().commerceInfos.value?.gbCommerceDateTimeFormat
        // Hours use the commerce hour format, or "HH:mm" when none is known; the date format is
        // passed through even when null.
        val hour = CommonConstants.CommonFormater(format?.getHourDateFormat() ?: "HH:mm")
        return Languages.getCommerceOrderDeliveryTimeSlotDate(
                Utils.getFormattedDate(CommonConstants.CommonFormater(format?.getDateFormat()), slot.date),
                Utils.getFormattedDate(hour, slot.info_start),
                Utils.getFormattedDate(hour, slot.info_end))
    }
}
