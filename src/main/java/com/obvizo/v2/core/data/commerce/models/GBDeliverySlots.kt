/*
 * Builds a delivery slot from server JSON, parsing its day and its start and end times into dates,
 * and passes it between Android components as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: id, the three dates, then availability.
 */
package com.obvizo.v2.core.data.commerce.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One delivery slot of a shipping method: its day, start and end, and whether it can still be chosen. */
class GBDeliverySlots : Parcelable {
    val id: String?
    val date: Date?
    val info_start: Date?
    val info_end: Date?
    val isAvailable: Boolean

    /**
     * A missing or malformed date string becomes null instead of throwing. A missing "available"
     * flag counts as available.
     */
    constructor(json: JSONObject) {
        id = json.optString("id")
        date = parse(json.optString("date"), "yyyy-MM-dd")
        info_start = parse(json.optString("start"), "yyyy-MM-dd'T'HH:mm")
        info_end = parse(json.optString("end"), "yyyy-MM-dd'T'HH:mm")
        isAvailable = json.optBoolean("available", true)
    }

    constructor(parcel: Parcel) {
        id = parcel.readString()
        date = readDate(parcel)
        info_start = readDate(parcel)
        info_end = readDate(parcel)
        isAvailable = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Dates are written as epoch milliseconds, with -1 for null. readDate turns any negative
        // value back into null.
        for (d in listOf(date, info_start, info_end)) parcel.writeLong(d?.time ?: -1L)
        parcel.writeInt(if (isAvailable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GBDeliverySlots> {
        override fun createFromParcel(parcel: Parcel) = GBDeliverySlots(parcel)
        override fun newArray(size: Int): Array<GBDeliverySlots?> = arrayOfNulls(size)

        private fun readDate(parcel: Parcel): Date? = parcel.readLong().let { if (it < 0) null else Date(it) }

        /**
         * Locale.US keeps the parsing independent of the device locale.
         */
        private fun parse(value: String, pattern: String): Date? =
                try { SimpleDateFormat(pattern, Locale.US).parse(value) } catch (e: Exception) { null }
    }
}
