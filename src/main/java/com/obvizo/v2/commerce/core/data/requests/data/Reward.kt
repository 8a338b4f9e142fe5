/*
 * Holds one loyalty reward, built from a JSON object or restored from a Parcel. Fields are written
 * to and read from the parcel in the same order: id, title, description, points. Changing one side
 * means changing the other to match.
 */
package com.obvizo.v2.commerce.core.data.requests.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A loyalty reward of the user.
 */
data class Reward(
    val id: String,
    val title: String,
    val description: String,
    val points: Int
) : Parcelable {

    /**
     * Missing keys give empty strings and 0 points.
     */
    constructor(json: JSONObject) : this(
        json.optString("id"),
        json.optString("title"),
        json.optString("description"),
        json.optInt("points")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(points)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Reward> {
        /**
         * A null string read from the parcel becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel) =
            Reward(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Reward>(size)
    }
}
