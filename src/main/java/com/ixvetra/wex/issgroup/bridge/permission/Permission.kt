/*
 * Answers permission questions from web-page script: each exposed method turns a JSON permission
 * name into a JSPromise that resolves a status of granted, denied or prompt. query only inspects
 * the current Android permission state through checkPermissions, while request goes on to show the
 * system dialog when that check says denied. A dialog request parks a continuation in
 * permissionListeners under a fresh request code, and onRequestPermissionsResult removes and
 * resumes it, which unblocks the waiting request. Push consent is set through WonderPush and
 * reported granted without any Android check.
 */
package com.ixvetra.wex.issgroup.bridge.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.JavascriptInterface
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSPromise
import com.wonderpush.sdk.WonderPush
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

object Permission : BridgeCompontent, ActivityCompat.OnRequestPermissionsResultCallback {
  override val name = "JJSIPermission"

  /**
   * Source of request codes; starts at 1000 and rises by one for each code handed out.
   */
  private val permissionRequestCounter = AtomicInteger(1000)
  /**
   * Continuations waiting on a dialog, keyed by the request code passed to the system; each entry
   * lives only from requestPermissions until its result arrives.
   */
  private val permissionListeners: MutableMap<Int, CancellableContinuation<Boolean>> = mutableMapOf()
  private val gson = Gson()

  /**
   * Every read takes a new value, so callers must read it once and reuse the local copy.
   */
  private val uid get() = permissionRequestCounter.getAndIncrement()

  @JavascriptInterface
  fun query(permissionDescriptor: String): JSPromise<PermissionStatus> {
    // Gson reads the descriptor as a JSON string matched against the SerializedName values, so
    // "camera" gives CAMERA; a name that matches no constant comes back null and falls to the else
    // branch, which resolves denied.
    return when (gson.fromJson(permissionDescriptor, PermissionName::class.java)) {
      PermissionName.PUSH -> JSPromise { resolve, _ ->
        WonderPush.setUserConsent(true)
        resolve(PermissionStatus(PermissionState.GRANTED))
      }

      PermissionName.CAMERA -> JSPromise { resolve, _ ->
        val state = checkPermissions(Manifest.permission.CAMERA)
        resolve(PermissionStatus(state))
      }

      PermissionName.MICROPHONE -> JSPromise { resolve, _ ->
        val state = checkPermissions(Manifest.permission.RECORD_AUDIO)
        resolve(PermissionStatus(state))
      }

      PermissionName.GEOLOCATION -> JSPromise { resolve, _ ->
        val state = checkPermissions(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION
        )
        resolve(PermissionStatus(state))
      }

      PermissionName.PERSISTENT_STORAGE -> JSPromise { resolve, _ ->
        val state = checkPermissions(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        resolve(PermissionStatus(state))
      }

      else -> JSPromise { resolve, _ ->
        resolve(
          PermissionStatus(
            PermissionState.DENIED
          )
        )
      }
    }
  }

  @JavascriptInterface
  fun request(permissionDescriptor: String): JSPromise<PermissionStatus> {
    // Same name parsing as query; only the Android-permission cases can open a dialog, and push
    // behaves exactly as in query.
    return when (gson.fromJson(permissionDescriptor, PermissionName::class.java)) {
      PermissionName.PUSH -> JSPromise { resolve, _ ->
        WonderPush.setUserConsent(true)
        resolve(PermissionStatus(PermissionState.GRANTED))
      }

      PermissionName.CAMERA -> JSPromise { resolve, _ ->
        val state = requestPermissions(Manifest.permission.CAMERA)
        resolve(PermissionStatus(state))
      }

      PermissionName.MICROPHONE -> JSPromise { resolve, _ ->
        val state = requestPermissions(Manifest.permission.RECORD_AUDIO)
        resolve(PermissionStatus(state))
      }

      PermissionName.GEOLOCATION -> JSPromise { resolve, _ ->
        val state = requestPermissions(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION
        )
        resolve(PermissionStatus(state))
      }

      PermissionName.PERSISTENT_STORAGE -> JSPromise { resolve, _ ->
        val state = requestPermissions(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        resolve(PermissionStatus(state))
      }

      else -> JSPromise { resolve, _ -> resolve(PermissionStatus(PermissionState.DENIED)) }
    }
  }

  /**
   * Nothing to prepare here: every check reads Bridge.activity at the moment it runs.
   */
  override fun init(context: Context) {
  }

  fun checkPermissions(vararg permissions: String): PermissionState {
    // With no activity there is nothing to check against, so the answer is denied.
    val activity = Bridge.activity ?: return PermissionState.DENIED

    // Starts granted and only moves when a permission is missing, so a granted permission never
    // changes what an earlier one set; for example fine location missing with a rationale and
    // coarse location granted gives prompt.
    var state = PermissionState.GRANTED

    for (permission in permissions) {
      if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) && state != PermissionState.PROMPT)
          state = PermissionState.PROMPT
        else
          state = PermissionState.DENIED
      }
    }
    return state
  }

  // Blocks the calling thread until the system permission dialog has been answered.
  private fun requestPermissions(vararg permissions: String): PermissionState {
    return when (checkPermissions(*permissions)) {
      PermissionState.GRANTED -> PermissionState.GRANTED
      PermissionState.PROMPT -> PermissionState.PROMPT
      // Only denied opens the dialog; prompt is handed back as is. The boolean from the dialog
      // maps straight to granted or denied.
      PermissionState.DENIED -> runBlocking {
        if (requestPermissionsAsync(permissions)) PermissionState.GRANTED else PermissionState.DENIED
      }
    }
  }

  private fun requestPermissions(
    permissions: Array<out String>,
    continuation: CancellableContinuation<Boolean>
  ) {
    // Resuming false here keeps the suspended caller from waiting forever when there is no
    // activity.
    val activity = Bridge.activity ?: run {
      continuation.resume(false)
      return
    }
    val uid = this.uid
    // Stored before the dialog is requested so the result callback can find the continuation under
    // the same code.
    permissionListeners[uid] = continuation
    ActivityCompat.requestPermissions(activity, permissions, uid)
  }

  suspend fun requestPermissionsAsync(permissions: Array<out String>): Boolean =
    suspendCancellableCoroutine { continuation ->
      requestPermissions(permissions, continuation)
    }

  /**
   * Every returned result must be granted; for example fine location granted but coarse location
   * refused resolves false, which request reports as denied.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // Removing the entry before resuming means a repeated or unknown request code is ignored. An
    // empty grantResults (an interrupted request) resolves false.
    permissionListeners.remove(requestCode)?.resume(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
  }

  data class PermissionStatus(
    var state: PermissionState
  )

  enum class PermissionState {
    /**
     * These lowercase names are the strings Gson writes for a PermissionStatus, so the page sees
     * "granted", "denied" or "prompt".
     */
    @SerializedName("granted")
    GRANTED,

    @SerializedName("denied")
    DENIED,

    @SerializedName("prompt")
    PROMPT,
  }

  enum class PermissionName {
    @SerializedName("push")
    PUSH,

    @SerializedName("camera")
    CAMERA,

    @SerializedName("microphone")
    MICROPHONE,

    @SerializedName("geolocation")
    GEOLOCATION,

    @SerializedName("persistent-storage")
    PERSISTENT_STORAGE,
  }
}
