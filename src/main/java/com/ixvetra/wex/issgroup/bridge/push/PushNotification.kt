/*
 * Exposes the WonderPush push-notification SDK to JavaScript in a WebView through methods
 * annotated with @JavascriptInterface. Each bridge method wraps one SDK call in a JSPromise whose
 * body makes the call and passes the outcome to resolve. JSON data comes in from JavaScript as
 * text, which trackEvent, putProperties and setProperty parse before handing it on, while the
 * getters resolve with SDK values directly. The object keeps no state beyond its name, so the
 * calls need no set order among themselves.
 */
package com.ixvetra.wex.issgroup.bridge.push

import android.content.Context
import android.webkit.JavascriptInterface
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSPromise
import com.wonderpush.sdk.WonderPush
import io.reactivex.Observable
import org.json.JSONObject
import org.json.JSONTokener

object PushNotification : BridgeCompontent {

    /**
     * The name this component reports through BridgeCompontent.
     */
    override val name: String = "JJSIPushNotification"

    /**
     * Prepares nothing from the context, so each method below calls WonderPush directly.
     */
    override fun init(context: Context) {

    }

    @JavascriptInterface
    fun isSubscribed() : JSPromise<Boolean> = JSPromise<Boolean>(
            { resolve, reject ->
                resolve(WonderPush.isSubscribedToNotifications())
            }
    )


    /**
     * Resolves with whatever internalIsGeoTargetingEnabled emits, and turns an emitted Throwable
     * into a rejection wrapped in an Exception.
     */
    @JavascriptInterface
    fun isGeoTargetingEnabled() : JSPromise<Boolean> = JSPromise<Boolean>(
            { resolve, reject ->
                internalIsGeoTargetingEnabled().subscribe(
                        {resolve(it)},
                        { reject(Exception(it)) }
                )
            }
    )


    @JavascriptInterface
    fun getUserId() : JSPromise<String> = JSPromise<String>(
            { resolve, reject ->
                resolve(WonderPush.getUserId())
            }
    )


    /**
     * toTypedArray copies the SDK's tag collection into an Array to match the declared promise
     * type.
     */
    @JavascriptInterface
    fun getTags() : JSPromise<Array<String>> = JSPromise<Array<String>>(
            { resolve, reject ->
                resolve(WonderPush.getTags().toTypedArray())
            }
    )

    @JavascriptInterface
    fun getProperties() : JSPromise<JSONObject> = JSPromise<JSONObject>(
            { resolve, reject ->
                resolve(WonderPush.getProperties())
            }
    )


    @JavascriptInterface
    fun subscribe() : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.subscribeToNotifications()
                // resolve runs only after the SDK call returns, so the promise settles once the
                // request has been handed to WonderPush.
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun unsubscribe() : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.unsubscribeFromNotifications()
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun addTags(tags : Array<String>) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.addTag(*tags)
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun removeTags(tags: Array<String>) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.removeTag(*tags)
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun enableGeoTargeting() : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.enableGeolocation()
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun disableGeoTargeting() : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.disableGeolocation()
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun trackEvent(event : String, attributes: String) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.trackEvent(event, JSONObject(attributes))
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun setUserId(userId : String?) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.setUserId(userId)
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun putProperties(properties : String) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.putProperties(JSONObject(properties))
                resolve(Unit)
            }
    )


    @JavascriptInterface
    fun getProperty(property: String) : JSPromise<Any?> = JSPromise<Any?>(
            { resolve, reject ->
                val value = WonderPush.getPropertyValue(property)
                // The SDK reports an explicit JSON null as the JSONObject.NULL sentinel, and this
                // maps it to a plain null.
                if (value == JSONObject.NULL) {
                    resolve(null)
                } else {
                    resolve(value)
                }
            }
    )

    @JavascriptInterface
    fun setProperty(property : String, value: String) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->

                val tokener = JSONTokener(value)
                // nextValue accepts any JSON value, not only an object: "42" yields the Integer
                // 42, "\"a\"" yields the String "a", and "null" yields JSONObject.NULL.
                val jsonObject = tokener.nextValue()
                WonderPush.setProperty(property, jsonObject)
                resolve(Unit)
            }
    )

    @JavascriptInterface
    fun unsetProperty(property : String) : JSPromise<Unit> = JSPromise<Unit>(
            { resolve, reject ->
                WonderPush.unsetProperty(property)
                resolve(Unit)
            }
    )

    fun internalIsGeoTargetingEnabled(): Observable<Boolean> =

        Observable.fromCallable { true } //TODO check how to implement this on android
}
