/*
 * Parcelable holder for one int, the chosen tab. writeToParcel and the Parcel constructor write
 * and read that single int.
 */
package com.zalterio.vbook.bean

import android.os.Parcel
import android.os.Parcelable

/** HomeActivity's saved state: the tab that was chosen. */
class HomeRestoreBean(val chosePosition: Int) : Parcelable {

    /**
     * Reads back the int that writeToParcel wrote; CREATOR calls this when the state is restored.
     */
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chosePosition)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcelable looks for a static CREATOR, and naming the companion CREATOR exposes it to Java
     * as that static field.
     */
    companion object CREATOR : Parcelable.Creator<HomeRestoreBean> {
        override fun createFromParcel(parcel: Parcel): HomeRestoreBean = HomeRestoreBean(parcel)
        override fun newArray(size: Int): Array<HomeRestoreBean?> = arrayOfNulls(size)
    }
}
