/*
 * Uploads a file with the tus resumable protocol from a JobIntentService and reports progress to
 * an RxJava Observable. enqueueWork stores the subscriber's emitter in a static map keyed by the
 * intent's URI string and then enqueues the intent. onHandleWork looks up that entry by the same
 * key, builds a TusClient and upload, and sends 64 KiB chunks while the shared status stays
 * UPLOADING. cancelWork and pauseWork change that status from other threads, which ends the loop
 * at its next check. The entry is removed after each handled intent, and intents that convert to
 * the same string share one entry.
 */
package com.ixvetra.wex.issgroup.uploader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable

import androidx.core.app.JobIntentService

import com.google.gson.annotations.SerializedName

import io.reactivex.Emitter
import io.reactivex.Observable
import io.tus.android.client.TusPreferencesURLStore
import io.tus.java.client.TusClient
import io.tus.java.client.TusExecutor

import java.io.File
import java.io.FileNotFoundException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

import kotlinx.android.parcel.Parcelize

import timber.log.Timber

class FileUploadService : JobIntentService() {

    companion object {
        const val INTENT_EXTRA_UPLOAD_URL = "EXTRA_UPLOAD_URL"
        const val INTENT_EXTRA_HEADERS = "EXTRA_HEADERS"
        const val INTENT_EXTRA_FILENAME = "EXTRA_FILENAME"
        const val INTENT_EXTRA_METADATA = "EXTRA_METADATA"

        /**
         * Every intent for this service is enqueued under this single job id.
         */
        private const val JOB_ID = 12022020

        // map of job intent to job data
        private val jobDataMap = ConcurrentHashMap<String, JobData>()

        // the main function start work
        fun enqueueWork(context: Context, intent: Intent): Observable<FileProgress> {
            // The lambda runs on each subscription, so each subscriber replaces the map entry for
            // this intent with its own emitter and enqueues the intent again.
            return Observable.create { emitter ->
                Timber.d("enqueuing work")
                // cancelWork, pauseWork and onHandleWork build the key with the same conversion,
                // so they must be given an intent that yields an identical string.
                jobDataMap[intent.toUri(Intent.URI_INTENT_SCHEME)] = JobData(
                    emitter = emitter,
                )
                enqueueWork(
                    context,
                    FileUploadService::class.java,
                    JOB_ID,
                    intent,
                )
            }
        }

        // update job status
        fun cancelWork(intent: Intent) {
            val key = intent.toUri(Intent.URI_INTENT_SCHEME)
            // An unknown key is ignored, so cancelling an intent that was never enqueued or has
            // already finished does nothing; a chunk already being sent is not interrupted.
            if (jobDataMap.containsKey(key)) {
                jobDataMap[key]?.status = UploadStatus.CANCELED
            }
        }

        /**
         * A pause ends the chunk loop like a cancel, but with PAUSED, so the upload is not marked
         * COMPLETED and the file is kept.
         */
        fun pauseWork(intent: Intent) {
            val key = intent.toUri(Intent.URI_INTENT_SCHEME)
            if (jobDataMap.containsKey(key)) {
                jobDataMap[key]?.status = UploadStatus.PAUSED
            }
        }

        /**
         * Builds a zero-progress event without enqueueing anything; uploadId equals the map key,
         * so later events can be matched to it, and requireNotNull throws if the filename extra or
         * data URI is missing.
         */
        fun progressFromIntent(intent: Intent): FileProgress {
            val thisIntentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
            val fileName = requireNotNull(intent.getStringExtra(INTENT_EXTRA_FILENAME))
            val tusUpload = TusFileUpload(
                filename = fileName,
                fileUri = requireNotNull(intent.data)
            )
            return FileProgress(
                uploadId = thisIntentUri,
                filename = (tusUpload.metadata["filename"] ?: "unknown"),
                bytesUploaded = 0,
                bytesTotal = tusUpload.size
            )
        }
    }

    // enum with value name for JSON serialization
    enum class UploadStatus {
        /**
         * Gson writes these lowercase names, so PAUSED is serialized as "paused".
         */
        @SerializedName("uploading") UPLOADING,
        @SerializedName("paused") PAUSED,
        @SerializedName("canceled") CANCELED,
        @SerializedName("completed") COMPLETED,
    }

    // file progress model to be sent to the observer
    @Parcelize
    data class FileProgress(
        val uploadId: String,
        val filename: String,
        val bytesUploaded: Long,
        val bytesTotal: Long,
        val status: UploadStatus = UploadStatus.UPLOADING,
    ): Parcelable

    // internal job data for managing uploading, pausing, or cancel action
    internal data class JobData(
        val emitter: Emitter<FileProgress>,
        @Volatile var status: UploadStatus = UploadStatus.UPLOADING,
    )

    override fun onHandleWork(intent: Intent) {
        // job intent is identified by its URI (as long as it has not been cancelled / completed)
        val thisIntentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
        /**
         * An intent with no entry, for example one enqueued without enqueueWork or already
         * handled, is skipped without emitting any event.
         */
        val thisIntentJobData = jobDataMap[thisIntentUri] ?: run {
            Timber.d("No intent data, skipping")
            return
        }
        val emitter = thisIntentJobData.emitter

        Timber.d("Start working on the intent $intent")
        val fileUri = intent.data
        val url = intent.extras?.getString(INTENT_EXTRA_UPLOAD_URL)

        try {
            // make sure the upload path is defined
            requireNotNull(url) {"$INTENT_EXTRA_UPLOAD_URL missing in Intent bundle"}

            // throw file not found exception when the upload file URI is missing
            if (null == fileUri) {
                // This exception and the missing-URL failure above both reach the catch block and
                // are passed to onError.
                throw FileNotFoundException("File URI not specified")
            }

            // The URL store in private shared preferences lets resumeOrCreateUpload continue an
            // earlier upload of the same file instead of starting over.
            val client = TusClient().apply {
                uploadCreationURL = URL(url)

                val headers = intent.extras?.getBundle(INTENT_EXTRA_HEADERS)
                if (null != headers) {
                    val headersMap = mutableMapOf<String, String>()
                    headers.keySet().forEach {
                        // Every header value must be a string; a missing or non-string value makes
                        // requireNotNull throw and fails the upload.
                        headersMap[it] = requireNotNull(headers.getString(it))
                    }
                    setHeaders(headersMap)
                }

                // enable resumable upload
                enableResuming(
                    TusPreferencesURLStore(
                        getSharedPreferences(
                            "UPLOADER_TUS_STORAGE",
                            MODE_PRIVATE
                        )
                    )
                )
            }
            val uploadUri = Uri.parse(url)
            val tusUpload = TusFileUpload(
                filename = requireNotNull(intent.getStringExtra(INTENT_EXTRA_FILENAME)),
                fileUri = fileUri,
                targetUri = uploadUri
            ).apply {
                // This logs the name before the extra metadata is applied; a "filename" key in
                // that bundle replaces it for every later event.
                Timber.d("Trying to upload ${metadata["filename"]}")

                // This local value shadows the upload's own metadata map, so the map is written
                // through this.
                val metadata = intent.extras?.getBundle(INTENT_EXTRA_METADATA)
                metadata?.keySet()?.forEach {
                    this.metadata[it] = requireNotNull(metadata.getString(it))
                }
            }

            // makeAttempts runs this block and may run it again after a failed attempt; each run
            // starts from resumeOrCreateUpload.
            val uploaderEnv = TusBlockExecutor {
                val uploader = client.resumeOrCreateUpload(tusUpload).apply {
                    // set the upload chunk size to 64 KiB
                    setChunkSize(64 * 1024)
                }

                val fileName = tusUpload.metadata["filename"] ?: "unknown"
                var bytesTotal = tusUpload.size
                // These are set before the loop so the final event still has sizes if the status
                // was already changed before the first chunk.
                var bytesUploaded = uploader.offset

                // Progress is emitted before each chunk. For a 102400-byte file the events show 0,
                // then 65536, then 102400; the next uploadChunk returns -1 and the loop ends.
                while (thisIntentJobData.status == UploadStatus.UPLOADING) {
                    // update value
                    bytesTotal = tusUpload.size
                    bytesUploaded = uploader.offset

                    // broadcast upload progress
                    emitter?.onNext(
                        progressWithStatus(
                            thisIntentUri,
                            fileName,
                            bytesTotal,
                            bytesUploaded,
                            thisIntentJobData.status
                        )
                    )

                    // continue uploading as long the status is still uploading
                    val offset = uploader.uploadChunk()
                    // uploadChunk returns -1 once nothing is left to send.
                    if (offset <= -1) break
                }

                Timber.d("${tusUpload.metadata["filename"]} uploaded.")
                // finish also runs after a pause or cancel; only an upload that ended while still
                // UPLOADING is marked COMPLETED and has the file at the URI's path deleted.
                uploader.finish()

                // mark the upload as complete if it hasn't been manually paused or canceled
                if (UploadStatus.UPLOADING == thisIntentJobData.status) {
                    // update the status
                    thisIntentJobData.status = UploadStatus.COMPLETED

                    // delete the file
                    File(requireNotNull(fileUri.path)).delete()
                }

                // The last event carries COMPLETED, PAUSED or CANCELED, and onComplete then ends
                // the stream even for a pause, so resuming needs a new enqueueWork call.
                emitter?.onNext(
                    progressWithStatus(
                        thisIntentUri,
                        fileName,
                        bytesTotal,
                        bytesUploaded,
                        thisIntentJobData.status
                    )
                )
                emitter?.onComplete()
            }

            // This runs on the worker thread; anything it throws once it stops retrying is passed
            // to the catch block below.
            uploaderEnv.makeAttempts()
        }
        catch (e: Exception) {
            Timber.e(e, "Error occurred: ${e.message}")
            // The finally block removes the entry after an error too, so later pause or cancel
            // calls for this intent do nothing.
            emitter?.onError(e)
        }
        finally {
            // reset job data
            jobDataMap.remove(thisIntentUri)
        }
    }

    /**
     * This adapts a lambda to TusExecutor, whose makeAttempts calls makeAttempt for each attempt.
     */
    private class TusBlockExecutor(private val block: () -> Unit): TusExecutor() {
        override fun makeAttempt() {
            block()
        }
    }

    // short-hand of creating file progress model
    private fun progressWithStatus(
        uploadId: String,
        filename: String,
        bytesTotal: Long,
        bytesUploaded: Long,
        status: UploadStatus
    ): FileProgress {
        // The parameters list bytesTotal before bytesUploaded, unlike FileProgress; named
        // arguments put each value in the right field.
        return FileProgress(
            uploadId = uploadId,
            filename = filename,
            bytesUploaded = bytesUploaded,
            bytesTotal = bytesTotal,
            status = status,
        )
    }
}
