/*
 * Answers WebView JavaScript questions about the host app and device: platform name, a version
 * string, a custom URI scheme and which hardware features are present and switched on. configure
 * takes a JSON configuration and copies its host and package lists into EnvironmentProvider.
 * Hardware detection builds a fresh map in which each detector adds one key holding supported and
 * enabled flags. init must run before getPlatformProperties, which reads the stored context.
 */
package com.ixvetra.wex.issgroup.bridge.nativeplatform

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.webkit.JavascriptInterface

import androidx.biometric.BiometricManager

import com.google.gson.Gson
import com.ixvetra.wex.issgroup.EnvironmentProvider
import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSObservable
import com.ixvetra.wex.issgroup.bridge.JSPromise
import com.ixvetra.wex.issgroup.crypto.CryptoTools

import io.reactivex.Observable

import java.lang.ref.WeakReference

object NativePlatform : BridgeCompontent {
    override val name = "JJSINative"

    private val gson = Gson()

    /**
     * Held weakly so this singleton does not keep the context alive. Once the context is
     * collected, get() returns null and the !! in getPlatformProperties throws.
     */
    private lateinit var context: WeakReference<Context>

    override fun init(context: Context) {
        this.context = WeakReference(context)
    }

    @JavascriptInterface
    fun getPlatform(): String {
        // Falls back to "android" when no activity is attached to Bridge.
        return Bridge.activity?.getString(R.string.platform) ?: "android"
    }

    @JavascriptInterface
    fun getSupportedHardwareFeatures() = JSPromise<Map<String, HardwareFeature>>{ resolve, _ ->
        resolve(detectHardwareFeatures())
    }

    @JavascriptInterface
    fun getPlatformProperties(): JSObservable<PlatformProperties> {
        // The scheme is read when the method is called, not when the observable is subscribed.
        val customScheme = context.get()!!.getString(R.string.custom_scheme)

        return JSObservable.fromObservable(
            Observable
                .just(PlatformProperties(customScheme))
        )
    }

    @JavascriptInterface
    fun configure(configJSON: String) {
        val config = gson.fromJson(configJSON, PlatformConfiguration::class.java)
        EnvironmentProvider.apply {
            // whitelistedHosts goes through a setter, while the other lists are assigned directly
            // and may be null.
            setWhitelistedHosts(config.whitelistedHosts)
            whitelistedExtraHosts = config.whitelistedExtraHosts
            ignoreErrorHosts = config.ignoreErrorHosts
            allowedPackages = config.allowedPackages
            allowedActions = config.allowedActions
        }
    }

    /**
     * Annotating the getter exposes it to JavaScript as getVersion().
     */
    @get:JavascriptInterface
    val version: String
        get() = "1.9.0-0"

    /**
     * Produces the keys "geolocation", "bluetooth" and "biometricAuth", with a new map on each
     * call.
     */
    internal fun detectHardwareFeatures(): Map<String, HardwareFeature> {
        val out = HashMap<String, HardwareFeature>()

        // Geolocation
        detectGeolocation(out)

        // bluetooth
        detectBluetooth(out)

        // biometric auth
        detectBiometricAuth(out)

        return out
    }

    /**
     * supported means at least one provider is listed. enabled means GPS, network or passive is
     * on, so a device with only the passive provider enabled still reports true. If the code
     * throws after supported was set, the entry becomes (true, false).
     */
    private fun detectGeolocation(out: HashMap<String, HardwareFeature>) {
        var supported = false
        var
                enabled = false
        try {
            // The result is null when no activity is attached, which gives (false, false).
            val lm = Bridge.activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (lm == null) {
                supported = false
                enabled = false
            } else {
                supported = !lm.allProviders.isEmpty()
                enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                        lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)
            }
        } catch (e: Exception) {
            enabled = false
        }

        out["geolocation"] = HardwareFeature(supported, enabled)
    }

    private fun detectBluetooth(out: HashMap<String, HardwareFeature>) {
        var supported = false
        var enabled = false
        try {
            // Returns null on a device without Bluetooth.
            val adapter = BluetoothAdapter.getDefaultAdapter()

            if (adapter == null) {
                supported = false
                enabled = false
            } else {
                supported = true
                enabled = adapter.isEnabled
            }
        } catch (e: Exception) {
            // If the adapter was found before the error, supported stays true.
            enabled = false
        }

        out["bluetooth"] = HardwareFeature(supported, enabled)
    }

    private fun detectBiometricAuth(out: HashMap<String, HardwareFeature>) {
        val supported: Boolean
        val enabled: Boolean
        // SUCCESS gives (true, true), NONE_ENROLLED gives (true, false), and any other code gives
        // (false, false). There is no try block here, so an exception from canAuthenticate leaves
        // detectHardwareFeatures.
        when (CryptoTools.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                supported = true
                enabled = true
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                supported = true
                enabled = false
            }
            else -> {
                supported = false
                enabled = false
            }
        }

        out["biometricAuth"] = HardwareFeature(supported, enabled)
    }

    data class HardwareFeature(val supported: Boolean, val enabled: Boolean)

}
