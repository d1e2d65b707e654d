/*
 * Holds one track's metadata and carries it between Android components as a Parcelable. Only id,
 * url, description, title and category go through a parcel, written and read in that order.
 * duration, localPath, type and coverUrl come back as their defaults, with type as "1".
 */
package com.zenbefen.android.lib_hogeview.view.audio.bean

import android.os.Parcel
import android.os.Parcelable

class Audio() : Parcelable {
    var id: String? = null
    var title: String? = null
    var duration: Long = 0
    var url: String? = null
    var localPath : String? = null
    var description: String? = null
    var type : String? = "1"
    var category : String? = null
    var coverUrl : String? = null

    /**
     * Reads must follow the same order as writeToParcel, or the values land in the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        url = parcel.readString()
        description = parcel.readString()
        title = parcel.readString()
        category = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = object : Parcelable.Creator<Audio> {
            override fun createFromParcel(parcel: Parcel): Audio {
                return Audio(parcel)
            }

            override fun newArray(size: Int): Array<Audio?> {
                return arrayOfNulls(size)
            }
        }
    }


}
