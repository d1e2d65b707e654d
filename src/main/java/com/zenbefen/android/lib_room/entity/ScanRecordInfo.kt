/*
 * Defines the scan-history row that Room stores, keyed by its timestamp, and makes it Parcelable
 * so it can travel in Bundles or Intents.
 */
package com.zenbefen.android.lib_room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ScanRecordInfo(@PrimaryKey val timestamp: Long, val recordContent: String) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ScanRecordInfo> = ParcelCreator()
    }


    override fun describeContents() = 0


    /**
     * Writes the long and then the string; createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(timestamp)
        out.writeString(recordContent)
    }

    class ParcelCreator : Parcelable.Creator<ScanRecordInfo> {
        /**
         * The !! throws if the string read back is null.
         */
        override fun createFromParcel(parcel: Parcel) = ScanRecordInfo(parcel.readLong(), parcel.readString()!!)

        override fun newArray(size: Int): Array<ScanRecordInfo?> {
            return arrayOfNulls(size)
        }
    }
}
