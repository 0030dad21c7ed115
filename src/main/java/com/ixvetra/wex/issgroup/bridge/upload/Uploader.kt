/*
 * Parses the page's upload request JSON with Gson and hands its fields to
 * FileUploadActionReceiver. uploadFile answers through a JSPromise. Parsing happens on the calling
 * thread, while starting the upload runs on the promise's thread pool. getProgress wraps the
 * receiver's observable for the page, and cancel is a direct call.
 */
package com.ixvetra.wex.issgroup.bridge.upload

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSObservable
import com.ixvetra.wex.issgroup.bridge.JSPromise
import com.ixvetra.wex.issgroup.uploader.FileUploadActionReceiver
import com.ixvetra.wex.issgroup.uploader.FileUploadService

/**
 * Hands the page's uploads to [FileUploadActionReceiver]: a base64 file is cached and uploaded to
 * a tus endpoint, its progress is observable by progressId, and it can be cancelled by that id.
 */
object Uploader : BridgeCompontent {
    override val name = "JJSIUploader"

    private val gson = Gson()

    /**
     * Shape of the request JSON, filled by field name. Gson does not run this constructor, because
     * it has no no-argument form. So fields the JSON leaves out can be null despite their non-null
     * Kotlin types.
     */
    data class UploadRequest(
        val hash: String,
        val fileName: String,
        val file: String,
        val uploadEndpoint: String,
        val notificationTexts: FileUploadActionReceiver.NotificationTexts,
        val headers: Map<String, String>? = null,
        val metadata: Map<String, String>? = null,
        val progressId: String? = null
    )

    override fun init(context: Context) {
    }

    /**
     * Resolves with the upload's key once the file is cached and the upload is started.
     */
    @JavascriptInterface
    fun uploadFile(requestJSON: String): JSPromise<String> {
        // Malformed JSON throws here, on the bridge call, before any promise exists, so the page
        // gets no reject.
        val request = gson.fromJson(requestJSON, UploadRequest::class.java)
        // The upload starts inside the body, so any throw there becomes a reject, including one
        // from a null activity.
        return JSPromise { resolve, _ ->
            resolve(
                FileUploadActionReceiver.uploadFile(
                    Bridge.activity!!, request.hash, request.fileName, request.file,
                    request.uploadEndpoint, request.notificationTexts, request.headers,
                    request.metadata, request.progressId
                )
            )
        }
    }

    @JavascriptInterface
    fun getProgress(progressId: String): JSObservable<FileUploadService.FileProgress> =
        JSObservable.fromObservable(FileUploadActionReceiver.getProgress(progressId))

    @JavascriptInterface
    fun cancel(progressId: String) {
        // Uses the same progressId that the upload request carried.
        FileUploadActionReceiver.cancel(progressId)
    }
}
