/*
 * Receives the tagged output of CryptoManager.process on the caller's thread.
 */
package app.core.crypto

/** Gets the result of CryptoManager.process with the tag it was given ("ENCRYPTION" or "DECRYPTION"). */
interface CryptoCallback {
    fun onCryptoResult(reqTag: String, data: ByteArray)
}
