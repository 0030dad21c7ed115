/*
 * Runs a file upload as a notification-driven flow: the companion's uploadFile writes Base64 data
 * to a per-hash cache file and sends two explicit broadcasts to this receiver. The caching
 * broadcast shows an uploading notification, and the resume broadcast starts FileUploadService
 * work and relays its progress. The upload intent's URI string is the shared key: progressSubjects
 * maps it to a BehaviorSubject that callers observe through getProgress, and uploadIntents maps a
 * caller-chosen progressId to it. Pause, Resume and Cancel taps on the notification come back here
 * as broadcasts that carry the same upload intent.
 */
package com.ixvetra.wex.issgroup.uploader

import android.app.Activity
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.PersistableBundle
import android.util.Base64

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.net.toFile

import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.util.NotificationHelper

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.parcel.Parcelize

import timber.log.Timber

/**
 * Receiver instances keep no state between broadcasts except what onReceive sets, so every handler
 * relies on context and helper having been assigned at the top of onReceive first.
 */
class FileUploadActionReceiver : BroadcastReceiver() {

    private val disposable = CompositeDisposable()
    private lateinit var context: Context
    private lateinit var helper: NotificationHelper

    /**
     * Any action other than the four known ones is logged and otherwise ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        Timber.w("Receiving broadcast: " + intent.toUri(0))
        this.context = context
        this.helper = NotificationHelper(context)
        when (intent.action) {
            ACTION_CACHING -> onCacheFile(intent)
            ACTION_RESUME -> onResumeUpload(intent)
            ACTION_PAUSE -> onPauseUpload(intent)
            ACTION_CANCEL -> onCancelUpload(intent)
        }

    }

    /**
     * Requires EXTRA_NOTIFICATION_TEXTS; without it the !! throws. The progress extra may be
     * absent, in which case the texts are formatted with null values and the bar gets -100.
     */
    private fun onCacheFile(intent: Intent) {

        Timber.d("Caching file: " + intent.toUri(0))
        intent.getParcelableExtra<NotificationTexts>(EXTRA_NOTIFICATION_TEXTS)!!.apply {
            val progress = intent.getParcelableExtra<FileUploadService.FileProgress>(EXTRA_NOTIFICATION_FILE_PROGRESS)
            sendProgressNotification(intent, uploading.title, uploading.body, false, progress)
        }
    }

    /**
     * The key built from the upload intent matches the one uploadFile registered, because both
     * come from toUri with URI_INTENT_SCHEME on the same intent contents. If no subject is
     * registered under it, the upload still runs and only the notifications are updated.
     */
    private fun onResumeUpload(intent: Intent) {

        Timber.d("Resume intent: " + intent.toUri(0))
        val uploadIntent = intent.getParcelableExtra<Intent>(EXTRA_UPLOAD_INTENT)
        if (uploadIntent != null) {
            val key = uploadIntent.toUri(Intent.URI_INTENT_SCHEME)
            val progressSubject = progressSubjects[key]
            val texts = intent.getParcelableExtra<NotificationTexts>(EXTRA_NOTIFICATION_TEXTS)!!
            var fileProgress = intent.getParcelableExtra<FileUploadService.FileProgress>(EXTRA_NOTIFICATION_FILE_PROGRESS)
            if (fileProgress == null)
                fileProgress = progressFromUploadIntent(uploadIntent)

            sendProgressNotification(intent, texts.uploading.title, texts.uploading.body, false, fileProgress)
            progressSubject?.onNext(fileProgress)

            // Every emission passes through doOnNext before the throttle, so terminal statuses
            // always get their notification. throttleLatest then lets at most one UPLOADING
            // notification through per second, keeping the latest value in each window.
            FileUploadService.enqueueWork(context, uploadIntent)
                    .doOnNext { progress ->
                        fileProgress = progress
                        progressSubject?.onNext(fileProgress)
                        // Storing the latest progress on the intent means the PendingIntents built
                        // from it carry that progress, so a Resume tap starts the notification
                        // from where the upload was paused.
                        intent.putExtra(EXTRA_NOTIFICATION_FILE_PROGRESS, progress)

                        when (fileProgress!!.status) {
                            FileUploadService.UploadStatus.CANCELED -> helper.cancel(NOTIFICATION_ID)
                            FileUploadService.UploadStatus.PAUSED -> sendProgressNotification(intent, texts.uploading.title, texts.uploading.body, true, fileProgress)
                            FileUploadService.UploadStatus.COMPLETED -> sendCompletedNotification(intent, texts.completed.title, texts.completed.body, fileProgress)
                            else -> Unit
                        }

                    }
                    .throttleLatest(1000, TimeUnit.MILLISECONDS)
                    .subscribe({ progress ->
                        Timber.d("Current progress: ${progress.toProgress()}, ${progress.status}")
                        when (progress.status) {
                            FileUploadService.UploadStatus.UPLOADING -> sendProgressNotification(intent, texts.uploading.title, texts.uploading.body, false, fileProgress)
                            else -> Unit
                        }
                    }, { error ->
                        Timber.e(error, "Upload failed")
                        // A failed upload gets the same tappable, action-less notification as a
                        // finished one, only with the error texts, and the subject's observers
                        // receive the error.
                        sendCompletedNotification(intent, texts.error.title, texts.error.body, fileProgress)
                        progressSubject?.onError(error)
                    }, {
                        // The result notification was already sent for its status in doOnNext; a
                        // paused upload keeps its Resume action and its subject stays open.
                        if (fileProgress?.status != FileUploadService.UploadStatus.PAUSED)
                            progressSubject?.onComplete()
                    }).addTo(disposable)
        } else {
            Timber.w("Upload intent not set, aborting.")
        }
    }

    private fun onPauseUpload(intent: Intent) {
        Timber.d("Pause intent: " + intent.toUri(0))
        val uploadIntent = intent.getParcelableExtra<Intent>(EXTRA_UPLOAD_INTENT)
        if (uploadIntent != null)
            FileUploadService.pauseWork(uploadIntent)
        else
            Timber.w("Upload intent not set, aborting.")
    }

    private fun onCancelUpload(intent: Intent) {
        Timber.d("Cancel intent: " + intent.toUri(0))
        val uploadIntent = intent.getParcelableExtra<Intent>(EXTRA_UPLOAD_INTENT)
        if (uploadIntent != null)
            FileUploadService.cancelWork(uploadIntent)
    }

    /**
     * Sets the action on the caller's intent itself, so the last call decides its final action.
     * PendingIntents are told apart by action, so with request code 0 each action gets its own
     * PendingIntent, and FLAG_CANCEL_CURRENT replaces any earlier one with the same action.
     */
    private fun createAction(action: String, intent: Intent, @DrawableRes icon: Int, @StringRes title: Int): NotificationCompat.Action {
        intent.action = action
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        return NotificationCompat.Action(icon, context.getString(title), pendingIntent)
    }

    /**
     * Cancel is always offered; the second action is Resume when paused and Pause otherwise. With
     * progress 0.4 the bar value is 40.
     */
    fun sendProgressNotification(intent: Intent, notificationTitle: String, notificationBody: String, paused: Boolean, progress: FileUploadService.FileProgress?) {
        // A missing progress becomes -1.0; toProgress gives a fraction from 0.0 to 1.0, which
        // the bar shows as a percentage, e.g. 0.75 becomes 75.
        val realProgress = progress?.toProgress() ?: -1.0
        val notification = helper.getUploaderNotification(
                formatProgress(notificationTitle, progress),
                formatProgress(notificationBody, progress),
                (realProgress * 100).toInt()
        )
        notification.addAction(createAction(ACTION_CANCEL, intent, R.drawable.ic_close_black_24dp, R.string.notification_uploader_cancel))
        if (paused) {
            notification.addAction(createAction(ACTION_RESUME, intent, R.drawable.ic_refresh_black_24dp, R.string.notification_uploader_resume))
        } else {
            notification.addAction(createAction(ACTION_PAUSE, intent, R.drawable.ic_pause_black_24dp, R.string.notification_uploader_pause))
        }

        // All upload notifications share NOTIFICATION_ID, so each call replaces the one shown
        // before and only one upload notification is visible at a time.
        helper.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Requires EXTRA_ACTIVITY_INTENT, which prepareIntent always adds. The notification has no
     * actions; tapping it opens the activity that started the upload.
     */
    fun sendCompletedNotification(intent: Intent, notificationTitle: String, notificationBody: String, progress: FileUploadService.FileProgress?) {
        val activityIntent = intent.getParcelableExtra<PendingIntent>(EXTRA_ACTIVITY_INTENT)!!
        val notification = helper.getUploaderNotification(
                formatProgress(notificationTitle, progress),
                formatProgress(notificationBody, progress),
                activityIntent
        )
        helper.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Title and body are used as format templates with three positional arguments: file name,
     * total bytes and the progress fraction. For example, "%1$s uploaded" with filename "a.pdf"
     * gives "a.pdf uploaded". With a null progress all three arguments are null.
     */
    private fun formatProgress(formattedTitle: String, progress: FileUploadService.FileProgress?): String {
        return String.format(formattedTitle, progress?.filename, progress?.bytesTotal, progress?.toProgress())
    }

    private fun progressFromUploadIntent(intent: Intent): FileUploadService.FileProgress {
        return FileUploadService.progressFromIntent(intent)
    }

    /**
     * Returns null for a null receiver. With 750 of 1000 bytes it gives 0.75; with bytesTotal of 0
     * the division gives NaN, and (NaN * 100).toInt() in sendProgressNotification turns that into
     * 0.
     */
    fun FileUploadService.FileProgress?.toProgress(): Double? {
        return this?.let {
            val progress = bytesUploaded.toDouble() / bytesTotal.toDouble()
            return progress
        }
    }


    /**
     * Plain Parcelable class holding notification texts for each notification state
     */
    @Parcelize
    data class NotificationTexts(
            val uploading: NotificationText,
            val completed: NotificationText,
            val error: NotificationText
    ) : Parcelable

    /**
     * Both fields are used as String.format templates by formatProgress, not shown as typed.
     */
    @Parcelize
    data class NotificationText(
            val title: String,
            val body: String
    ) : Parcelable


    /**
     * The action strings are the only values onReceive dispatches on, and the EXTRA_ keys are
     * shared between the intents built here and the handlers that read them.
     */
    companion object {

        private const val NOTIFICATION_ID = 87562337

        private const val ACTION_CANCEL = "com.ixvetra.wex.issgroup.ACTION_UPLOADER_CANCEL"
        private const val ACTION_PAUSE = "com.ixvetra.wex.issgroup.ACTION_UPLOADER_PAUSE"
        private const val ACTION_RESUME = "com.ixvetra.wex.issgroup.ACTION_UPLOADER_RESUME"
        private const val ACTION_CACHING = "com.ixvetra.wex.issgroup.ACTION_UPLOADER_CACHING"

        private const val EXTRA_ACTIVITY_INTENT = "EXTRA_ACTIVITY_INTENT"
        private const val EXTRA_UPLOAD_INTENT = "EXTRA_UPLOAD_INTENT"
        private const val EXTRA_NOTIFICATION_TEXTS = "EXTRA_NOTIFICATION_TEXTS"
        private const val EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID"
        private const val EXTRA_NOTIFICATION_FILE_PROGRESS = "EXTRA_NOTIFICATION_FILE_PROGRESS"

        /**
         * Both maps live in the companion object, so they last only as long as the process.
         */
        private val uploadIntents = ConcurrentHashMap<String, String>()
        /**
         * Each subject is created in uploadFile and completed or errored by onResumeUpload; a
         * paused upload leaves its subject open for the next Resume.
         */
        private val progressSubjects = ConcurrentHashMap<String, Subject<FileUploadService.FileProgress>>()

        /**
         * Order matters: the subject is registered and given its first value before any broadcast,
         * and the file is written before the resume broadcast starts the upload that reads it.
         * Both broadcasts return at once, while the Base64 decoding and the file write run on the
         * calling thread. Uploading the same hash, name, endpoint, headers and metadata again
         * gives the same key and replaces the earlier subject; reusing a progressId points it at
         * the new key.
         */
        fun uploadFile(activity: Activity, hash: String, fileName: String, file: String, uploadEndpoint: String, notificationTexts: NotificationTexts, headers: Map<String, String>? = null, metadata: Map<String, String>? = null, progressId: String? = null): String {
            val context: Context = activity
            val uri = getUriForFile(hash, fileName, context)
            val uploadIntent = createUploadIntent(fileName, uri, uploadEndpoint, headers, metadata)
            val key = uploadIntent.toUri(Intent.URI_INTENT_SCHEME)
            if (progressId != null) {
                uploadIntents[progressId] = key
            }

            val progressSubject = BehaviorSubject.create<FileUploadService.FileProgress>()
            progressSubjects[key] = progressSubject

            var fileProgress = FileUploadService.FileProgress(key, fileName, 0, 0)

            val cacheIntent = prepareIntent(ACTION_CACHING, notificationTexts, activity)
            cacheIntent.putExtra(EXTRA_NOTIFICATION_FILE_PROGRESS, fileProgress)
            progressSubject.onNext(fileProgress)
            Timber.w("Sending broadcast: " + cacheIntent.toUri(0))
            activity.applicationContext.sendBroadcast(cacheIntent)
            cacheFile(uri, file, context)
            uploadFileToServer(activity, uploadIntent, notificationTexts)
            return key
        }

        /**
         * A BehaviorSubject replays the latest progress to each new subscriber. An unknown
         * progressId, or a key with no subject, gives an observable that completes at once without
         * emitting.
         */
        fun getProgress(progressId: String): Observable<FileUploadService.FileProgress> {
            val key = uploadIntents[progressId]
            if (key != null) {
                val progressObservable = progressSubjects[key]
                if (progressObservable != null) {
                    return progressObservable
                }
            }
            return Completable.complete().toObservable()
        }

        /**
         * Rebuilds the upload intent by parsing the stored key, so it matches the one given to
         * FileUploadService; an unknown progressId does nothing.
         */
        fun cancel(progressId: String) {
            val key = uploadIntents[progressId]
            if(key != null){
                val uploadIntent = Intent.parseUri(key, Intent.URI_INTENT_SCHEME)
                FileUploadService.cancelWork(uploadIntent)
            }
        }

        /**
         * The upload itself starts only when onResumeUpload handles this broadcast and calls
         * FileUploadService.enqueueWork.
         */
        private fun uploadFileToServer(activity: Activity, uploadIntent: Intent, texts: NotificationTexts) {
            val resumeIntent = prepareIntent(ACTION_RESUME, texts, activity)
            resumeIntent.putExtra(EXTRA_UPLOAD_INTENT, uploadIntent)
            Timber.w("Sending broadcast: " + resumeIntent.toUri(0))
            activity.applicationContext.sendBroadcast(resumeIntent)
        }

        /**
         * An existing file is kept as it is, so the same hash and name reuse the first cached copy
         * and schedule no second deletion. Input that is not valid Base64 makes decode throw
         * before any file is created.
         */
        private fun cacheFile(fileUri: Uri, file: String, context: Context) {

            val cacheFile = fileUri.toFile()
            if (!cacheFile.exists()) {
                val b = Base64.decode(file, Base64.DEFAULT)

                val bos = BufferedOutputStream(FileOutputStream(cacheFile))
                bos.write(b)
                bos.close()

                scheduleForDeletion(context, fileUri)
            }
        }

        /**
         * Canonical paths resolve "..", so a name such as "../x" that lands outside cacheDir
         * throws instead of creating anything. mkdir creates only the one hash directory, whose
         * parent cacheDir is taken as already present.
         */
        private fun getUriForFile(hash: String, fileName: String, context: Context): Uri {

            val cacheDirectory = File(context.cacheDir, hash)
            val targetFile = File(cacheDirectory, fileName)
            if (!isInsideDirectory(context.cacheDir, cacheDirectory) || !isInsideDirectory(context.cacheDir, targetFile)) {
                throw IllegalArgumentException("File path must stay inside the cache directory")
            }
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdir()
            }
            return Uri.fromFile(targetFile)
        }

        /**
         * Appending the separator stops a sibling whose name starts with the base from passing;
         * with base "/data/cache", "/data/cache2/f" is rejected while "/data/cache/h/f" passes.
         */
        private fun isInsideDirectory(base: File, file: File): Boolean {
            val basePath = base.canonicalPath
            val path = file.canonicalPath
            return path == basePath || path.startsWith(basePath + File.separator)
        }

        /**
         * The job id comes from the URI's hash code, so scheduling the same path again replaces
         * the earlier job. The job survives reboots because of setPersisted(true), runs no sooner
         * than one day later, and receives the file path under EXTRA_FILE_PATH.
         */
        private fun scheduleForDeletion(context: Context, uri: Uri) {
            val extras = PersistableBundle()
            extras.putString("EXTRA_FILE_PATH", uri.path)
            val builder = JobInfo.Builder(uri.hashCode(), ComponentName(context, DeleteJobService::class.java))
                    .setExtras(extras)
                    .setPersisted(true)
                    .setMinimumLatency(TimeUnit.DAYS.toMillis(1))
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(builder.build())
        }

        /**
         * Builds an explicit broadcast to this receiver carrying the texts and a PendingIntent
         * that relaunches the calling activity's class. With request code 0 and
         * FLAG_UPDATE_CURRENT, a later call reuses the matching activity PendingIntent and updates
         * its extras.
         */
        private fun prepareIntent(action: String, texts: NotificationTexts, activity: Activity): Intent {

            val appContext = activity.applicationContext
            val activityIntent = Intent(activity, activity.javaClass)
            activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val activityPendingIntent = PendingIntent.getActivity(appContext, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val intent = Intent(activity.applicationContext, FileUploadActionReceiver::class.java)
            intent.action = action
            intent.putExtra(EXTRA_ACTIVITY_INTENT, activityPendingIntent)
            intent.putExtra(EXTRA_NOTIFICATION_ID, NOTIFICATION_ID)
            intent.putExtra(EXTRA_NOTIFICATION_TEXTS, texts)
            return intent
        }

        /**
         * Headers and metadata are copied into Bundles only when the maps are not null. Because
         * the key is built from this intent with its extras, different headers or metadata give
         * different keys for the same file.
         */
        private fun createUploadIntent(filename: String, file: Uri, target: String, headers: Map<String, String>?, metadata: Map<String, String>?): Intent {
            val intent = Intent()
            intent.data = file
            intent.putExtra("EXTRA_FILENAME", filename)
            intent.putExtra("EXTRA_UPLOAD_URL", target)
            if (headers != null) {
                val bundle = Bundle()
                for (key in headers.keys) {
                    bundle.putString(key, headers[key])
                }

                intent.putExtra("EXTRA_HEADERS", bundle)
            }

            if (metadata != null) {
                val bundle = Bundle()
                for (key in metadata.keys) {
                    bundle.putString(key, metadata[key])
                }

                intent.putExtra("EXTRA_METADATA", bundle)
            }
            return intent
        }

    }

}
