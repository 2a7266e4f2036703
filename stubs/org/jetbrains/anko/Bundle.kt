// Stand-in for Anko's bundleOf (org.jetbrains.anko.BundleKt), which no registry serves.
// Own code, written from this app's callers (FragmentNavigator, TripListBroadcaster, TripListCallback,
// BoardingPassLauncher, CustomCardClickListener, RecentSearchAdapter), not from the library.
@file:JvmName("BundleKt")

package org.jetbrains.anko

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** A Bundle holding each pair under its key, with the put method for the value's type. */
fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle(params.size)
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putSerializable(key, null)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Short -> bundle.putShort(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is Array<*> -> putArray(bundle, key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException(
                "Bundle value for $key has type ${value.javaClass.name}, which a Bundle cannot hold")
        }
    }
    return bundle
}

@Suppress("UNCHECKED_CAST")
private fun putArray(bundle: Bundle, key: String, value: Array<*>) {
    // Any other array is stored as a Serializable here, while Anko's bundleOf rejects it with an
    // AnkoException, as it does every value type it does not list.
    when {
        value.isArrayOf<String>() -> bundle.putStringArray(key, value as Array<String>)
        value.isArrayOf<CharSequence>() -> bundle.putCharSequenceArray(key, value as Array<CharSequence>)
        value.isArrayOf<Parcelable>() -> bundle.putParcelableArray(key, value as Array<Parcelable>)
        else -> bundle.putSerializable(key, value as Serializable)
    }
}
