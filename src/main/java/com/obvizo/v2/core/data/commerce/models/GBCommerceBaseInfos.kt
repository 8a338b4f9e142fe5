package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/** The shop's base infos: guest orders, phone field, currency, weight unit, date formats, mandatory form. */
class GBCommerceBaseInfos(json: JSONObject) {
    var guest_order_enabled: Boolean = json.optBoolean("guest_order_enabled", true)
    /** Whether an order asks for a phone number (fast checkout shows the field). */
    val orderPhoneNumberEnabled: Boolean = json.optBoolean("order_phone_number_enabled", true)
    val currencySymbol: String = json.optString("currency_symbol", "€")
    val weightUnit: String = json.optString("weight_unit", "kg")
    val gbCommerceDateTimeFormat = GBCommerceDateTimeFormat(json.optString("date_format", "dd/MM/yyyy"), json.optString("hour_format", "HH:mm"))
    val mandatoryFormFields: List<FormField> = json.optJSONArray("mandatory_form")?.let { a ->
        (0 until a.length()).map { FormField(a.optJSONObject(it)) }
    } ?: emptyList()

    class GBCommerceDateTimeFormat(private val mDateFormat: String, private val mHourFormat: String) {
        fun getDateFormat(): String = mDateFormat
        fun getHourDateFormat(): String = mHourFormat
    }

    /** A field of the mandatory form (type: text, number, mail, phone, website, price, dropdown, date, time). */
    class FormField(val json: JSONObject) {
        val id: String = json.optString("id")
        val type: String = json.optString("type")
        val title: String = json.optString("title")
        val required: Boolean = json.optBoolean("required")
        val choices: List<String> = json.optJSONArray("choices")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
    }
}
