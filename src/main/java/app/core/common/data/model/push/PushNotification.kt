/*
 * Carries a push message between components as a Parcelable, writing its six strings in
 * declaration order and reading them back in that same order.
 */
package app.core.common.data.model.push

import android.os.Parcel
import android.os.Parcelable

/**
 * A received push message: its title and text, the page it links to ([externalUrl]; none when
 * empty), its kind ("promo"…) and the URL to open with its type.
 */
data class PushNotification(
    val title: String = "",
    val message: String = "",
    val externalUrl: String = "",
    val type: String = "",
    val url: String = "",
    val urlType: String = ""
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, or the fields swap.
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(externalUrl)
        dest.writeString(type)
        dest.writeString(url)
        dest.writeString(urlType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PushNotification> {
            // A null read becomes "", so every field stays non-null.
            override fun createFromParcel(source: Parcel) = PushNotification(
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
                source.readString() ?: "", source.readString() ?: "", source.readString() ?: ""
            )

            override fun newArray(size: Int) = arrayOfNulls<PushNotification>(size)
        }
    }
}
