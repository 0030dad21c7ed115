/*
 * Exercises each bridge component through BridgeHost the way the page would: it calls the exposed
 * object, subscribes under a callback name, and waits for the script that carries the answer. The
 * tests cover the interface names, navigator listeners, permission queries and requests, platform
 * configuration and properties, storage at each protection level, and push subscription data. Each
 * test builds its own host. Global registrations, such as Navigator listeners, are undone in
 * finally so that later tests are not affected.
 */
package com.ixvetra.wex.issgroup.bridge

import android.Manifest
import android.content.pm.PackageManager
import com.ixvetra.wex.issgroup.EnvironmentProvider
import com.ixvetra.wex.issgroup.bridge.nativeplatform.NativePlatform
import com.ixvetra.wex.issgroup.bridge.navigator.Navigator
import com.ixvetra.wex.issgroup.bridge.navigator.NavigatorListener
import com.ixvetra.wex.issgroup.bridge.permission.Permission
import com.ixvetra.wex.issgroup.bridge.push.PushNotification
import com.ixvetra.wex.issgroup.bridge.storage.Storage
import com.wonderpush.sdk.WonderPush
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import androidx.biometric.BiometricPrompt

@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    @Test
    fun addsEveryComponentUnderItsName() {
        val host = BridgeHost()
        // The page finds each component only under these exact names. A missing or renamed
        // interface fails here, with its name as the message.
        for (name in listOf("JJSINavigator", "JJSIPermission", "JJSILocation", "JJSIWayfinding", "JJSIStorage",
                "JJSINative", "JJSIPushNotification", "JJSIUploader", "JJSIConnection")) {
            assertTrue(name, host.page<Any?>(name) != null)
        }
    }

    @Test
    fun navigatorHandsTitleAndPageEventsToListeners() {
        val host = BridgeHost()
        val seen = mutableListOf<String>()
        val listener = object : NavigatorListener {
            override fun onSetTitle(title: String) { seen += "title:$title" }
            override fun onPageEvent(event: String, from: String?) { seen += "event:$event:$from" }
        }
        // Navigator keeps its listeners statically. The listener added here must be removed in
        // finally, or it would collect events from later tests.
        Navigator.registerListener(listener)
        try {
            host.page<Navigator>("JJSINavigator").setTitle("Rooms")
            host.page<Navigator>("JJSINavigator").notifyPageEvent("MODULE_LOADED", "shell")
            // Idling the main looper lets any listener calls posted there run before the list is
            // checked. The expected list also fixes the order of the calls.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(listOf("title:Rooms", "event:MODULE_LOADED:shell"), seen)
        } finally {
            Navigator.unregisterListener(listener)
        }
    }

    @Test
    fun permissionQueryAndRequestAnswerWithState() {
        val host = BridgeHost()
        val permission = host.page<Permission>("JJSIPermission")

        // No permission has been granted in this test, so camera is expected to answer denied. The
        // string passed to subscribe names the page-side callback object, cam, that the answering
        // script calls.
        permission.query("\"camera\"").subscribe("cam", false)
        assertTrue(host.awaitScript("cam.resolve(").contains("{\"state\":\"denied\"}"))

        // A request waits for the system dialog; its answer comes back through the activity.
        permission.request("\"microphone\"").subscribe("mic", false)
        // The request reaches the activity asynchronously. This loop polls the shadow for up to 5
        // s instead of failing on the first check.
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(host.activity).lastRequestedPermission == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        val asked = shadowOf(host.activity).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // Passing the recorded request code and permissions back to Permission's static handler,
        // with GRANTED, completes the request the way the activity's result callback would.
        Permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(host.awaitScript("mic.resolve(").contains("{\"state\":\"granted\"}"))

        // The push permission answers granted. After the query, WonderPush user consent is also
        // set, which the next assertion checks.
        permission.query("\"push\"").subscribe("push", false)
        assertTrue(host.awaitScript("push.resolve(").contains("granted"))
        assertTrue(WonderPush.getUserConsent())
    }

    @Test
    fun nativePlatformConfiguresHostsAndReportsPlatform() {
        val host = BridgeHost()
        val native = host.page<NativePlatform>("JJSINative")

        // The whole configuration arrives as one JSON string. Each list lands in its own
        // EnvironmentProvider field, as the assertions below show.
        native.configure("""{"whitelistedHosts":["intranet.local"],"whitelistedExtraHosts":["maps.local"],
            "ignoreErrorHosts":["stats.local"],"allowedPackages":["com.example.a"],"allowedActions":["a.b.C"]}""")
        // The dashboard's own authority always comes first.
        assertEquals(listOf("localhost:8443", "intranet.local"), EnvironmentProvider.getWhitelistedHosts())
        assertEquals(listOf("maps.local"), EnvironmentProvider.whitelistedExtraHosts)
        assertEquals(listOf("com.example.a"), EnvironmentProvider.allowedPackages)
        assertEquals("android", native.getPlatform())
        assertEquals("1.9.0-0", native.version)

        // Properties come back as an observable: one onNext with the property object, then
        // onComplete, each as a separate script.
        native.getPlatformProperties().subscribe("props", false)
        assertTrue(host.awaitScript("props.onNext(").contains("\"customUriSchema\":\"wex\""))
        host.awaitScript("props.onComplete()")
        // Properties emitted before the page subscribes still reach it.
        val early = native.getPlatformProperties()
        // Polls the private hasCompleted field so that subscribe runs only after emission has
        // finished. The looper is then idled to drain anything the emission posted.
        while (!ReflectionHelpers.getField<Boolean>(early, "hasCompleted")) Thread.sleep(10)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        early.subscribe("early", false)
        assertTrue(host.awaitScript("early.onNext(").contains("\"customUriSchema\":\"wex\""))

        // Only that the promise resolves is checked, not which features are reported.
        native.getSupportedHardwareFeatures().subscribe("features", false)
        host.awaitScript("features.resolve(")
    }

    @Test
    fun storageKeepsPlainAndEncryptedItems() {
        val host = BridgeHost()
        val storage = host.page<Storage>("JJSIStorage")

        // A null options string selects the plain, unencrypted store.
        storage.setItem("plain", "one", null as String?)
        storage.getItem("plain", null as String?).subscribe("p", false)
        assertTrue(host.awaitScript("p.resolve(").contains("\"one\""))

        // The protection levels used in this test are 0 here, 3 for TRANSIENT, 1 for MEDIUM and 2
        // for HIGH.
        val low = """{"encrypt":true,"protectionLevel":0}"""
        storage.setItem("secret", "two", low)
        // Lets any main-looper work from the encrypted write run before the read is issued.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        storage.getItem("secret", low).subscribe("s", false)
        assertTrue(host.awaitScript("s.resolve(").contains("\"two\""))
        // Encrypted values don't reach the plain store.
        storage.getItem("secret", null as String?).subscribe("sp", false)
        // The plain read rejects with the key in its message, which shows the encrypted value was
        // stored elsewhere.
        assertTrue(host.awaitScript("sp.reject(").contains("Cannot find item: secret"))

        // TRANSIENT keeps the value in memory only; MEDIUM reads it back from its cache, unprompted.
        for ((level, name) in listOf(3 to "t", 1 to "m")) {
            // The same key and value pattern is used per level: level 3 uses kt/vt, and level 1
            // uses km/vm.
            val options = """{"encrypt":true,"protectionLevel":$level}"""
            storage.setItem("k$name", "v$name", options)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            storage.getItem("k$name", options).subscribe(name, false)
            assertTrue(host.awaitScript("$name.resolve(").contains("\"v$name\""))
        }

        // HIGH: every read asks for the user's fingerprint; the user answers the prompt.
        val high = """{"encrypt":true,"protectionLevel":2}"""
        storage.setItem("kh", "vh", high)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        storage.getItem("kh", high).subscribe("h", false)
        // The prompt is detected by its fragment's class name. Up to 250 tries of 20 ms each,
        // idling in between, give it about 5 s to appear.
        val prompt = { host.activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "BiometricFragment" } }
        repeat(250) { if (!prompt()) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idle() } }
        assertTrue(prompt())
        // Until the prompt is answered the read stays pending, and the next awaitScript would time
        // out.
        userAuthenticates(host)
        assertTrue(host.awaitScript("h.resolve(").contains("\"vh\""))

        // After removal, the plain read rejects just as it would for a key that was never stored.
        storage.removeItem("plain", null as String?)
        storage.getItem("plain", null as String?).subscribe("gone", false)
        host.awaitScript("gone.reject(")
    }

    @Test
    fun pushKeepsSubscriptionTagsAndProperties() {
        val host = BridgeHost()
        val push = host.page<PushNotification>("JJSIPushNotification")

        // Each subscribe name (sub, add, remove, put, set and so on) is the callback object that
        // the matching answer script calls.
        push.subscribe().subscribe("sub", false)
        host.awaitScript("sub.resolve(")
        // The page awaits each call, as their bodies run off the bridge thread.
        push.addTags(arrayOf("floor-2", "kiosk")).subscribe("add", false)
        host.awaitScript("add.resolve(")
        push.removeTags(arrayOf("kiosk")).subscribe("remove", false)
        host.awaitScript("remove.resolve(")
        push.putProperties("""{"string_team":"blue"}""").subscribe("put", false)
        host.awaitScript("put.resolve(")
        push.setProperty("int_desk", "42").subscribe("set", false)
        host.awaitScript("set.resolve(")

        push.isSubscribed().subscribe("is", false)
        assertTrue(host.awaitScript("is.resolve(").contains("resolve(true)"))
        push.getTags().subscribe("tags", false)
        // Of the two tags added, removing kiosk leaves only floor-2.
        assertTrue(host.awaitScript("tags.resolve(").contains("[\"floor-2\"]"))
        push.getProperties().subscribe("props", false)
        // The property set from the string "42" comes back as the JSON number 42, after
        // string_team in insertion order.
        assertTrue(host.awaitScript("props.resolve(").contains("{\"string_team\":\"blue\",\"int_desk\":42}"))
        push.getProperty("missing").subscribe("none", false)
        // An unknown property resolves with null rather than rejecting.
        assertTrue(host.awaitScript("none.resolve(").contains("resolve(null)"))
    }

    /** The user answers the biometric prompt on screen with a recognised fingerprint. */
    private fun userAuthenticates(host: BridgeHost) {
        // The prompt's callback is held by the activity-scoped BiometricViewModel and is fetched
        // reflectively through getClientCallback.
        val model = androidx.lifecycle.ViewModelProvider(host.activity).get(androidx.biometric.BiometricViewModel::class.java)
        val callback = ReflectionHelpers.callInstanceMethod<BiometricPrompt.AuthenticationCallback>(model, "getClientCallback")
        // The result is built reflectively, with a null CryptoObject and the biometric result
        // type. Reporting success on the callback releases the storage read that was waiting on
        // the prompt.
        val result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
            ClassParameter.from(BiometricPrompt.CryptoObject::class.java, null),
            ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC))
        callback.onAuthenticationSucceeded(result)
    }
}
