/*
 * Stores byte arrays as Base64 strings, either in an in-memory map that lives only as long as this
 * object or in two private preference files (one for values, one for vectors) keyed by the same
 * encoded key, so save, remove and clear keep each value and vector together.
 */
package com.ixvetra.wex.issgroup.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

class CryptoStorage(context: Context) {
    /**
     * This map is kept apart from the preference files: getValue, save and remove never touch it,
     * and only clear empties it along with them.
     */
    private val transientStorage: HashMap<String, String> = HashMap()

    private val cryptoVectors: SharedPreferences = context.getSharedPreferences(VECTOR_PREF_NAME, Context.MODE_PRIVATE)

    private val cryptoPrefs: SharedPreferences = context.getSharedPreferences(DATA_PREF_NAME, Context.MODE_PRIVATE)

    internal fun hasTransientValue(key: ByteArray): Boolean = transientStorage.containsKey(en64(key))

    internal fun getTransientValue(key: ByteArray): ByteArray? = transientStorage[en64(key)]?.de64()

    internal fun getValue(key: ByteArray): ByteArray? = cryptoPrefs.getString(en64(key), null)?.de64()

    internal fun getVector(encryptedKey: ByteArray): ByteArray? = cryptoVectors.getString(en64(encryptedKey), null)?.de64()

    internal fun saveTransient(key: ByteArray, value: ByteArray) {
        transientStorage[en64(key)] = en64(value)
    }

    /**
     * Each apply changes memory at once and writes to disk in the background, and the value and
     * the vector go to two separate files in two separate edits.
     */
    internal fun save(key: ByteArray, value: ByteArray, vector: ByteArray) {
        with (cryptoPrefs.edit()) {
            putString(en64(key), en64(value))
            apply()
        }

        with (cryptoVectors.edit()) {
            putString(en64(key), en64(vector))
            apply()
        }
    }

    internal fun removeTransient(key: ByteArray) {
        transientStorage.remove(en64(key))
    }

    internal fun remove(key: ByteArray) {
        cryptoPrefs.edit().remove(en64(key)).apply()
        cryptoVectors.edit().remove(en64(key)).apply()
    }

    internal fun clear() {
        transientStorage.clear()

        cryptoPrefs.edit().clear().apply()
        cryptoVectors.edit().clear().apply()
    }

    private fun en64(value: ByteArray): String {
        // Base64.DEFAULT adds line breaks, but every key is encoded the same way on every call, so
        // lookups by the encoded key still match.
        return Base64.encodeToString(value, Base64.DEFAULT)
    }

    private fun String.de64(): ByteArray {
        return Base64.decode(this, Base64.DEFAULT)
    }

    companion object {
        const val DATA_PREF_NAME = "PREF_CRYPTO_DATA"
        const val VECTOR_PREF_NAME = "PREF_CRYPTO_VECTORS"
    }
}
