/*
 * Key-value storage exposed to JavaScript, routing each call by its StorageOptions either to
 * CryptoTools or to private SharedPreferences. The JavaScript overloads parse the options JSON
 * with Gson and delegate to the typed overloads, and null options fall back to currentOptions.
 * Encrypted and plain items live in separate stores, so an item must be read with the same encrypt
 * flag it was written with.
 */
package com.ixvetra.wex.issgroup.bridge.storage

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSPromise
import com.ixvetra.wex.issgroup.crypto.CryptoTools

import io.reactivex.Single

import timber.log.Timber

object Storage : BridgeCompontent {
    override val name = "JJSIStorage"

    private val gson = Gson()

    /**
     * Resolved once, on first use, from the activity Bridge holds at that moment; if that is null,
     * plain writes and removals do nothing and plain reads emit NotFoundException.
     */
    private val prefs by lazy {
        Bridge.activity?.getSharedPreferences(PREFERENCE_STORAGE, Context.MODE_PRIVATE)
    }

    /**
     * Used for every call whose options are null, until setOptions replaces it; starts out
     * unencrypted.
     */
    private var currentOptions = StorageOptions(encrypt = false, protectionLevel = 3)

    private const val PREFERENCE_STORAGE = "com.ixvetra.wex.barclays.BRIDGE_LOCAL_STORAGE"

    data class StorageOptions(val encrypt: Boolean, val protectionLevel: Int)

    @JavascriptInterface
    fun setOptions(optionsJSON: String) {
        /**
         * The parsed options apply to every later call that passes no options of its own.
         */
        currentOptions = gson.fromJson(optionsJSON, StorageOptions::class.java)
    }

    @JavascriptInterface
    fun setItem(key: String, value: String, optionsJSON: String?) {
        setItem(key, value, optionsJSON?.let { gson.fromJson(it, StorageOptions::class.java) })
    }

    fun setItem(key: String, value: String, options: StorageOptions?) {
        val opts = options ?: currentOptions

        if(opts.encrypt) {
            Timber.d("Encrypting $key in Mode ${opts.protectionLevel}")

            // A protection level that Mode.getById does not recognise falls back to TRANSIENT, and
            // both result callbacks of the write are empty.
            CryptoTools.encrypt(
                    CryptoTools.Mode.getById(opts.protectionLevel) ?: CryptoTools.Mode.TRANSIENT,
                    key.toByteArray(),
                    value.toByteArray(), { }, { })
        } else {
            prefs?.edit()?.apply {
                putString(key, value)
                apply()
            }
        }
    }

    @JavascriptInterface
    fun getItem(key: String, optionsJSON: String?): JSPromise<String> {
        val op = optionsJSON?.let { gson.fromJson(it, StorageOptions::class.java) }

        // The JavaScript side gets a promise that settles with the Single's value or error.
        return JSPromise.fromSingle(getItem(key, op))
    }

    fun getItem(key: String, options: StorageOptions?): Single<String> {
        val opts = options ?: currentOptions

        // The lookup runs on each subscription, not when getItem is called.
        return Single.create { emitter ->
            if (opts.encrypt) {
                Timber.d("Decrypting $key in Mode ${opts.protectionLevel}")

                // The first callback receives errors and the second the decrypted bytes; null
                // bytes mean the key is absent and become NotFoundException.
                CryptoTools.decrypt(
                        CryptoTools.Mode.getById(opts.protectionLevel) ?: CryptoTools.Mode.TRANSIENT,
                        key.toByteArray(), {
                    if (!emitter.isDisposed) {
                        emitter.onError(it)
                    }
                }, {
                    Timber.d("Decrypted $key in Mode ${opts.protectionLevel}")

                    if (!emitter.isDisposed) {
                        it?.let { emitter.onSuccess(String(it)) } ?: emitter.onError(NotFoundException("Cannot find item: $key"))
                    }
                })
            } else if (!emitter.isDisposed) {
                val value = prefs?.getString(key, null)

                if(value != null) {
                    emitter.onSuccess(value)
                } else {
                    emitter.onError(NotFoundException("Cannot find item: $key"))
                }
            }
        }
    }

    @JavascriptInterface
    fun removeItem(key: String, optionsJSON: String?) {
        removeItem(key, optionsJSON?.let { gson.fromJson(it, StorageOptions::class.java) })
    }

    fun removeItem(key: String, options: StorageOptions?) {
        val opts = options ?: currentOptions

        if(opts.encrypt) {
            // Uses the same protection-level fallback as setItem, so removal targets the mode the
            // item was written in.
            CryptoTools.remove(
                    CryptoTools.Mode.getById(opts.protectionLevel) ?: CryptoTools.Mode.TRANSIENT,
                    key.toByteArray(), { }, { })
        } else {
            prefs?.edit()?.apply {
                remove(key)
                apply()
            }
        }
    }

    @JavascriptInterface
    fun clear() {
        // Empties both stores whatever the current options are.
        CryptoTools.clear({ },{ })

        prefs?.edit()?.apply {
            clear()
            apply()
        }
    }

    override fun init(context: Context) {
    }
}
