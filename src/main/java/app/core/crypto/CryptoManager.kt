/*
 * Encrypts or decrypts a byte array with one app-wide AES key and hands the output straight to the
 * callback on the calling thread. key() loads the key from preferences, or creates and stores it
 * on the first call. encrypt and decrypt share the IV-then-ciphertext layout.
 */
package app.core.crypto

import android.content.Context
import android.util.Base64
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts and decrypts the stored PIN with AES-GCM. The key is made on first use and kept
 * (Base64) in AppPreferences under AES_Key; each encryption gets a fresh IV, written before the
 * cipher text. Data that does not decrypt gives an empty result.
 */
object CryptoManager {
    private const val IV_LENGTH = 12

    fun process(context: Context, tag: String, data: ByteArray, callback: CryptoCallback) {
        // Any tag other than "ENCRYPTION" decrypts.
        val result = if (tag == "ENCRYPTION") encrypt(data) else decrypt(data)
        callback.onCryptoResult(tag, result)
    }

    private fun key(): SecretKey {
        val prefs = AppPreferences.getPreferences()
        val stored = prefs.getString("AES_Key", null)
        if (stored != null) {
            return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        }
        val generator = KeyGenerator.getInstance("AES")
        generator.init(256)
        val key = generator.generateKey()
        // commit writes synchronously, so a later call finds this same key instead of generating
        // another.
        prefs.edit().putString("AES_Key", Base64.encodeToString(key.encoded, Base64.NO_WRAP)).commit()
        return key
    }

    private fun encrypt(data: ByteArray): ByteArray {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
        // The output is 12 IV bytes, then the cipher text, then a 16-byte tag, so a 4-byte PIN
        // gives 32 bytes.
        return iv + cipher.doFinal(data)
    }

    private fun decrypt(data: ByteArray): ByteArray {
        // Input no longer than the IV holds no cipher text.
        if (data.size <= IV_LENGTH) return ByteArray(0)
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, data, 0, IV_LENGTH))
            cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
        } catch (e: GeneralSecurityException) {
            ByteArray(0)
        }
    }
}
