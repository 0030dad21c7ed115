package com.ixvetra.wex.issgroup.crypto

import android.app.KeyguardManager
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import android.security.keystore.KeyProperties.PURPOSE_SIGN
import android.security.keystore.UserNotAuthenticatedException
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.bridge.storage.NotFoundException
import java.lang.ref.WeakReference
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import timber.log.Timber

/**
 * Utility for working with android's key storage and encryption facilities.
 *
 * The [CryptoTools] works with several parameter levels, regarding how secret keys are stored on device.
 * See [CryptoTools.Mode] for details
 */
object CryptoTools {

    /**
     * Defines levels for storing secret keys.
     *
     * If no user lock screen is configured, only [TRANSIENT] can be used.
     *
     * If user lock screen is set, initialization vectors are only stored according to the following rules:
     * [LOW] Initialization vector is stored. Prompt is not required. Most accessible secret key.
     * [MEDIUM] Decrypt requires a warmup pass. Intermediate secret key access.
     * [HIGH] Prompt is needed for every decrypt. Most secure secret key.
     * [TRANSIENT] Keys are held in the memory region of the application. Secret keys don't touch the disk but are persisted between application states
     *
     * @see CryptoStorage
     */
    enum class Mode(val id: Int, val alias: String?) {
        LOW(0, KEYSTORE_LOW_MODE_ALIAS),
        /**
         * MEDIUM shares the HIGH alias, so both modes use the auth-bound key. They differ only in
         * whether a decrypted value is cached in transient storage.
         */
        MEDIUM(1, KEYSTORE_HIGH_MODE_ALIAS),
        HIGH(2, KEYSTORE_HIGH_MODE_ALIAS),
        TRANSIENT(3, null);

        companion object {
            fun getById(id: Int): Mode? = values().firstOrNull { mode -> mode.id == id }
        }
    }

    private const val KEYSTORE_PROVIDER = "AndroidKeyStore"

    private const val ALGORITHM = "AES"
    private const val BLOCK_MODE = "CBC"
    private const val PADDING = "PKCS7Padding"
    private const val HMAC_ALGORITHM = "HmacSHA384"

    private const val KEYSTORE_HMAC_ALIAS = "com.ixvetra.wex.barclays.HMAC_ALIAS"
    private const val KEYSTORE_LOW_MODE_ALIAS = "com.ixvetra.wex.barclays.LOW_MODE_ALIAS"
    private const val KEYSTORE_HIGH_MODE_ALIAS = "com.ixvetra.wex.barclays.HIGH_MODE_ALIAS"

    private const val KEY_VALIDITY_DURATION: Int = 60 * 60

    private val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }
    private var isInitialized = false

    private lateinit var weakActivity: WeakReference<FragmentActivity>

    private val activity get() = weakActivity.get()

    internal lateinit var cryptoStorage: CryptoStorage

    internal fun keyTransformation(): String {
        return listOf(ALGORITHM, BLOCK_MODE, PADDING).joinToString("/")
    }

    internal fun getKey(alias: String) = keyStore.getKey(alias, null)

    /**
     * Initializes required cryptographic keys.
     * This function can only be executed on devices with a secure lock screen.
     */
    private fun initKeys() {
        if (!checkIfSecure()) {
            isInitialized = false
            return
        }
        // All three keys must exist for secure modes to work. If any creation throws, the tools
        // stay uninitialized and canAuthenticate reports the hardware as unavailable.
        isInitialized = try {
            createCryptoKey(KEYSTORE_LOW_MODE_ALIAS, false)
            createCryptoKey(KEYSTORE_HIGH_MODE_ALIAS, true)
            createSigningKey(KEYSTORE_HMAC_ALIAS)
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize crypto storage, secure storage unavailable")
            false
        }
    }

    /**
     * Create a symmetric cryptographic key in keystore intended for encryption and decryption.
     * @param alias Key name for searching in the keystore
     * @param requireUserAuth Whether to create a key that requires authenticating the user
     */
    private fun createCryptoKey(alias: String, requireUserAuth: Boolean): SecretKey {
        // Keys that already exist are reused so that previously stored data stays decryptable. An
        // entry that can't be recovered is deleted and a new key is generated, and values
        // encrypted with the old key can no longer be decrypted.
        if (keyStore.containsAlias(alias)) {
            try {
                return getKey(alias).let { key ->
                    if (key == null) throw NullPointerException("null cannot be cast to non-null type javax.crypto.SecretKey")
                    key as SecretKey
                }
            } catch (e: UnrecoverableKeyException) {
                Timber.e(e, "Key cannot be recovered, deleting old entry")
                keyStore.deleteEntry(alias)
            }
        }

        val keyGenerator = KeyGenerator.getInstance(ALGORITHM, KEYSTORE_PROVIDER)
        val spec = KeyGenParameterSpec.Builder(alias, PURPOSE_ENCRYPT or PURPOSE_DECRYPT)
            .setBlockModes(BLOCK_MODE)
            .setEncryptionPaddings(PADDING)
            .setUserAuthenticationRequired(requireUserAuth)
            .setUserAuthenticationValidityDurationSeconds(KEY_VALIDITY_DURATION).build()
        keyGenerator.init(spec)

        return keyGenerator.generateKey()
    }

    /**
     * Create a symmetric cryptographic key in keystore intended for signing.
     * @param alias Key name for searching in the keystore
     */
    private fun createSigningKey(alias: String): SecretKey {
        if (keyStore.containsAlias(alias)) {
            return getKey(alias) as SecretKey
        }

        val keyGenerator = KeyGenerator.getInstance(HMAC_ALGORITHM, KEYSTORE_PROVIDER)
        val spec = KeyGenParameterSpec.Builder(alias, PURPOSE_SIGN).build()
        keyGenerator.init(spec)

        return keyGenerator.generateKey()
    }

    internal fun getDecryptCipher(cipher: Cipher, key: Key, iv: ByteArray): Cipher {
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        return cipher
    }

    internal fun getEncryptCipher(cipher: Cipher, key: Key): Cipher {
        // No IV is passed, so the provider creates a random one. doEncrypt reads it back through
        // cipher.iv and stores it next to the ciphertext, because decryption needs that same IV.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher
    }

    internal fun getHMAC(key: Key): Mac {
        val mac = Mac.getInstance(HMAC_ALGORITHM)
        mac.init(key)
        return mac
    }

    /**
     * Generates the encrypted key for storing a value.
     * The [plainKey] is signed with the HMAC key to create a unique encrypted key
     */
    private fun encryptKey(plainKey: ByteArray) = getHMAC(getKey(KEYSTORE_HMAC_ALIAS)).doFinal(plainKey)

    /**
     * Decrypt a stored value.
     * Required when key requires a user validation before each decrypt.
     * This function triggers an biometric prompt where you can decrypt after authentication.
     * @param secretKey Secret key retrieved from {@link CryptoTools#getKey(String)}
     * @param plainToken Plain initialization vector
     *  @param encryptedKey Hashed key of the stored value
     */
    internal fun promptDecrypt(
        secretKey: Key,
        plainToken: ByteArray,
        encryptedKey: ByteArray,
        failedAction: (Exception) -> Unit,
        successAction: (ByteArray) -> Unit
    ) {
        // Each prompt gets a new single-thread executor that is never shut down. Authentication
        // callbacks run on this thread, and results reach the UI thread through onSuccess and
        // onError.
        val executor = Executors.newSingleThreadExecutor()

        // If the activity has been collected, no prompt is shown and neither callback is ever
        // invoked.
        activity?.let {
            // Failed attempts such as an unrecognised fingerprint are not overridden. The prompt
            // stays open until it succeeds or reports an error.
            val bp = BiometricPrompt(it, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    try {
                        val resultCipher = Cipher.getInstance(keyTransformation())
                        val cipher = getDecryptCipher(resultCipher, secretKey, plainToken)

                        doDecrypt(cipher, encryptedKey, failedAction, successAction)
                    } catch (e: Exception) {
                        // Failures after authentication, such as a bad IV or missing data, are
                        // wrapped in a SecurityException that keeps the original message. Failures
                        // inside doDecrypt are reported directly by doDecrypt.
                        onError(failedAction, SecurityException("Authentication error. ${e.message}"), "Error while prompt decrypt")
                    }
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)

                    onError(failedAction, SecurityException("Authentication error. $errString ($errorCode)"), "Error while prompt decrypt")
                }
            })

            bp.authenticate(biometricPromptInfo(context = it))
        }
    }

    /**
     * Encrypt a value.
     * Required when key requires a user validation before each encrypt.
     * This function triggers an biometric prompt where you can encrypt after authentication.
     * @param secretKey Secret key retrieved from {@link CryptoTools#getKey(String)}
     *  @param value Value to be encrypted
     */
    internal fun promptEncrypt(
        secretKey: Key, encryptedKey: ByteArray, value: ByteArray, failedAction: (Exception) -> Unit,
        successAction: (ByteArray) -> Unit
    ) {
        val executor = Executors.newSingleThreadExecutor()

        activity?.let {
            val bp = BiometricPrompt(it, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    try {
                        val resultCipher = Cipher.getInstance(keyTransformation())
                        val cipher = getEncryptCipher(resultCipher, secretKey)

                        doEncrypt(cipher, encryptedKey, value, failedAction, successAction)
                    } catch (e: Exception) {
                        onError(failedAction, SecurityException("Authentication error. ${e.message}"), "Error while prompt encrypt")
                    }
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    onError(failedAction, SecurityException("Authentication error. $errString ($errorCode)"), "Error while prompt encrypt")
                }
            })

            bp.authenticate(biometricPromptInfo(context = it))
        }
    }

    /**
     * Save a value that's not persisted on disk nor in any backing storage
     */
    internal fun doTransientSave(
        key: ByteArray,
        value: ByteArray,
        failedAction: (Exception) -> Unit,
        successAction: (ByteArray) -> Unit
    ) {
        cryptoStorage.saveTransient(key, value)
        onSuccess(successAction, value)
    }

    /**
     * Load a transient value
     */
    internal fun doTransientLoad(
        key: ByteArray,
        failedAction: (Exception) -> Unit,
        successAction: (ByteArray) -> Unit
    ) {
        cryptoStorage.getTransientValue(key)?.let { value ->
            onSuccess(successAction, value)
        } ?: run {
            onError(failedAction, NotFoundException("Can't find value for key ${String(key)}"), "Error while decrypting")
        }
    }

    /**
     * Encrypt with an unlocked cipher
     */
    internal fun doEncrypt(
        resultCipher: Cipher,
        encryptedKey: ByteArray,
        value: ByteArray,
        failedAction: (Exception) -> Unit,
        successAction: (ByteArray) -> Unit
    ) {
        try {
            // The IV is read before doFinal and saved with the data, keyed by encryptedKey.
            // decrypt fetches it through getVector.
            val initVector = resultCipher.iv
            val encryptedData = resultCipher.doFinal(value)

            cryptoStorage.save(encryptedKey, encryptedData, initVector)
            onSuccess(successAction, encryptedData)
        } catch (e: Exception) {
            onError(failedAction, e, "Error while encrypting")
        }
    }

    /**
     * Encrypts the value and saves the value as a transient value
     */
    internal fun doCacheEncrypt(
        resultCipher: Cipher,
        encryptedKey: ByteArray,
        value: ByteArray,
        failedAction: (Exception) -> Unit,
        successAction: (ByteArray) -> Unit
    ) {
        // The plaintext is cached before encryption is tried. If doEncrypt fails afterwards, the
        // transient entry still holds the new value.
        cryptoStorage.saveTransient(encryptedKey, value)
        doEncrypt(resultCipher, encryptedKey, value, failedAction, successAction)
    }

    /**
     * Internal method for handling decrypt operations
     * @param encryptedKey The hashed key for loading the previously saved data
     * @param resultCipher The cipher that will do the decryption
     */
    private fun internalDecrypt(encryptedKey: ByteArray, resultCipher: Cipher): ByteArray {
        val encryptedData = cryptoStorage.getValue(encryptedKey) ?: throw NotFoundException("Can't find value for key")

        return resultCipher.doFinal(encryptedData)
    }

    /**
     * Results are delivered on the UI thread, and only while the activity is still alive.
     * Otherwise the callback is silently dropped.
     */
    private fun onSuccess(successAction: (ByteArray) -> Unit, data: ByteArray) {
        activity?.runOnUiThread {
            successAction(data)
        }
    }

    internal fun onError(failedAction: (Exception) -> Unit, data: Exception, message: String? = null) {
        // Missing values and invalid keys are expected outcomes, so they are logged at debug level
        // without a stack trace.
        if (data is InvalidKeyException || data is NotFoundException) {
            Timber.d("%s: %s", message, data.message)
        } else {
            Timber.e(data, message)
        }
        activity?.runOnUiThread {
            failedAction(data)
        }
    }

    internal fun doDecrypt(resultCipher: Cipher, encryptedKey: ByteArray, failedAction: (Exception) -> Unit, successAction: (ByteArray) -> Unit) {
        try {
            val content = internalDecrypt(encryptedKey, resultCipher)

            onSuccess(successAction, content)
        } catch (e: Exception) {
            onError(failedAction, e, "Error while decrypting.")
        }
    }

    internal fun doCacheDecrypt(
        secretKey: Key,
        plainToken: ByteArray,
        encryptedKey: ByteArray,
        failedAction: (Exception) -> Unit,
        successAction: (ByteArray?) -> Unit
    ) {
        // A cache hit calls successAction on the calling thread, not through onSuccess. A miss
        // decrypts with a prompt, caches the plaintext under encryptedKey, and later reads skip
        // the prompt.
        cryptoStorage.getTransientValue(encryptedKey)?.let { cachedValue ->
            successAction(cachedValue)
        } ?: run {
            promptDecrypt(secretKey, plainToken, encryptedKey, failedAction) { decryptedValue ->
                cryptoStorage.saveTransient(encryptedKey, decryptedValue)
                successAction(decryptedValue)
            }
        }
    }

    private fun biometricPromptInfo(context: Context): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.biometric_prompt_title))
            .setSubtitle(context.getString(R.string.biometric_prompt_subtitle))
            .setDescription(context.getString(R.string.biometric_prompt_description))
            .setNegativeButtonText(context.getString(R.string.biometric_prompt_cancel))
            .build()

    /**
     * Decrypts stored value
     * @param key Hashed key that will load a previously encrypted value
     * @param mode [Mode] to use based on the decryption level needed
     */
    fun decrypt(mode: Mode, key: ByteArray, failedAction: (Exception) -> Unit, successAction: (ByteArray?) -> Unit) {
        // Every operation runs on the UI thread through the activity. If the weak activity
        // reference has been cleared, nothing runs and no callback fires.
        activity?.runOnUiThread {
            try {
                // TRANSIENT values are stored under the raw key, without HMAC, and need no lock
                // screen.
                if (mode == Mode.TRANSIENT) {
                    doTransientLoad(key, failedAction, successAction)
                    return@runOnUiThread
                }

                failOnInsecure()
                Timber.d("Trying to decrypt key: ${String(key)} in $mode")
                // alias is non-null for every mode except TRANSIENT, which returned above.
                val secretKey = getKey(mode.alias!!)
                val encryptedKey = encryptKey(key)

                val plainToken = cryptoStorage.getVector(encryptedKey)
                // A missing IV means nothing was ever stored under this key in a secure mode.
                if (secretKey == null || plainToken == null) throw SecurityException("Secret key or initialization vector invalid")

                val resultCipher = Cipher.getInstance(keyTransformation())
                try {
                    val cipher = getDecryptCipher(resultCipher, secretKey, plainToken)

                    when (mode) {
                        Mode.LOW -> doDecrypt(cipher, encryptedKey, failedAction, successAction)
                        // A cipher that initialised here is discarded. If nothing is cached,
                        // MEDIUM still prompts and then rebuilds the cipher inside the prompt
                        // callback.
                        Mode.MEDIUM -> doCacheDecrypt(secretKey, plainToken, encryptedKey, failedAction, successAction)
                        Mode.HIGH -> promptDecrypt(secretKey, plainToken, encryptedKey, failedAction, successAction)
                        else -> throw SecurityException("Invalid mode: ${mode.name}")
                    }
                } catch (e: UserNotAuthenticatedException) {
                    // Encryption key is not authenticated. Prompt for authentication
                    promptDecrypt(secretKey, plainToken, encryptedKey, failedAction, successAction)
                }
            } catch (e: Exception) {
                onError(failedAction, e, "Error while decrypting")
            }
        }
    }

    /**
     * Encrypt a value and save it
     * @param key Key for being able to save the encrypted value
     * @param value Value to be encrypted
     * @param forcePrompt True to force a prompt. Only applies to HIGH mode
     */
    fun encrypt(mode: Mode, key: ByteArray, value: ByteArray, failedAction: (Exception) -> Unit, successAction: (ByteArray?) -> Unit, forcePrompt: Boolean = false) {
        activity?.runOnUiThread {

            try {
                if (mode == Mode.TRANSIENT) {
                    doTransientSave(key, value, failedAction, successAction)
                    return@runOnUiThread
                }

                failOnInsecure()
                val encryptedKey = encryptKey(key)
                val resultCipher = Cipher.getInstance(keyTransformation())
                // A null key makes getEncryptCipher throw, and the outer catch reports the error.
                val secretKey = getKey(mode.alias!!)

                try {
                    val cipher = getEncryptCipher(resultCipher, secretKey)

                    when (mode) {
                        Mode.LOW -> doEncrypt(cipher, encryptedKey, value, failedAction, successAction)
                        Mode.MEDIUM -> doCacheEncrypt(cipher, encryptedKey, value, failedAction, successAction)
                        // Without forcePrompt, HIGH encrypts right away with the auth-bound key.
                        // That only works inside the KEY_VALIDITY_DURATION window after an unlock;
                        // outside it, init throws UserNotAuthenticatedException and the catch
                        // below prompts instead.
                        Mode.HIGH -> if (forcePrompt) {
                            promptEncrypt(secretKey, encryptedKey, value, failedAction, successAction)
                        } else {
                            doEncrypt(cipher, encryptedKey, value, failedAction, successAction)
                        }
                        else -> throw SecurityException("Invalid mode: ${mode.name}")
                    }
                } catch (e: UserNotAuthenticatedException) {
                    // Encryption key is not authenticated. Prompt for authentication.
                    Timber.w("User is not authenticated, prompting for fingerprint.")
                    promptEncrypt(secretKey, encryptedKey, value, failedAction, successAction)
                }
            } catch (e: Exception) {
                onError(failedAction, e, "Error while encrypting")
            }
        }
    }

    /**
     * Remove the entry stored for [key].
     */
    fun remove(mode: Mode, key: ByteArray, failedAction: (Exception) -> Unit, successAction: () -> Unit) {
        // Unlike encrypt and decrypt, remove and clear run on the caller's thread. successAction
        // is invoked directly, while errors still go through onError to the UI thread.
        try {
            if (mode == Mode.TRANSIENT) {
                cryptoStorage.removeTransient(key)
            } else {
                failOnInsecure()
                // Entries are removed by their hashed key, the same one encrypt used, so the plain
                // key must match exactly.
                cryptoStorage.remove(encryptKey(key))
            }
            successAction()
        } catch (e: Exception) {
            onError(failedAction, e, "Error while removing")
        }
    }

    fun clear(failedAction: (Exception) -> Unit, successAction: () -> Unit) {
        try {
            cryptoStorage.clear()
            successAction()
        } catch (e: Exception) {
            onError(failedAction, e, "Error while clearing")
        }
    }

    /**
     * This must be called before any other operation, because cryptoStorage is lateinit. Keys are
     * created before storage exists, and initKeys reads the activity, so weakActivity must be set
     * first.
     */
    fun initWithContext(activity: FragmentActivity) {
        weakActivity = WeakReference(activity)

        initKeys()

        cryptoStorage = CryptoStorage(activity.applicationContext)
    }

    fun canAuthenticate(): Int {
        return activity?.let { activity ->
            if (!isInitialized) {
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
            } else {
                BiometricManager.from(activity).canAuthenticate()
            }
        } ?: run {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
        }
    }

    /**
     * A check whether the user has configured a lock method
     */
    private fun checkIfSecure(): Boolean {
        val keyComplexity =
            this.activity?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
                ?: return false

        // A device with no PIN, pattern or password is treated as insecure. Only TRANSIENT mode
        // works there.
        if (!keyComplexity.isKeyguardSecure) {
            return false
        }

        return true
    }

    internal fun failOnInsecure() {
        if (!checkIfSecure()) {
            error("Secure lock screen must be enabled to create keys requiring user authentication")
        }
    }

}
