/*
 * Runs the uploader bridge end to end under Robolectric against a local TusServer. The page's
 * upload call leads to a broadcast whose inner intent this test runs as the job. The file's bytes
 * then reach the server, and progress flows back to the page script and into notifications.
 * Notification actions pause and resume an upload. A finished upload also schedules deletion of
 * the cached copy a day later.
 */
package com.ixvetra.wex.issgroup.uploader

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Base64
import com.ixvetra.wex.issgroup.bridge.BridgeHost
import com.ixvetra.wex.issgroup.bridge.upload.Uploader
import host.server.TusServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UploaderTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The page's request: the file in Base64 without line wraps, the server endpoint, and a
     * progressId that ties getProgress to this upload. It also carries metadata and format strings
     * for the uploading, completed and error notifications. The escaped dollar signs produce the
     * positional placeholders %1$s and %2$s.
     */
    private fun request(server: TusServer, bytes: ByteArray, progressId: String) = """{
        "hash":"h$progressId","fileName":"report.pdf","file":"${Base64.encodeToString(bytes, Base64.NO_WRAP)}",
        "uploadEndpoint":"${server.endpoint()}","progressId":"$progressId",
        "metadata":{"owner":"desk-12"},
        "notificationTexts":{"uploading":{"title":"Uploading %1${'$'}s","body":"%2${'$'}s bytes"},
            "completed":{"title":"Uploaded %1${'$'}s","body":"done"},"error":{"title":"Failed","body":"%1${'$'}s"}}}"""

    /** The upload intent the receiver handed to the job scheduler, once the broadcasts are handled. */
    private fun pendingUpload(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the last broadcast that carries an upload intent, so after a resume the newer
        // broadcast wins over the first.
        return shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .last { it.hasExtra("EXTRA_UPLOAD_INTENT") }
            .getParcelableExtra<Intent>("EXTRA_UPLOAD_INTENT")!!
    }

    /** The host runs the enqueued job as the device's job scheduler would. */
    private fun runJob(upload: Intent) {
        val service = Robolectric.buildService(FileUploadService::class.java).create().get()
        // onHandleWork is not public, so it is called by reflection. The upload then runs
        // synchronously on the test thread.
        FileUploadService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, upload)
    }

    @Test
    fun uploadsTheFileInChunksAndReportsProgress() {
        // Port 0 lets the system choose a free port, and use closes the server when the block
        // ends.
        TusServer(0).use { server ->
            val host = BridgeHost()
            // 150 x 1024 = 153600 bytes in a repeating pattern, the total that the completed
            // status must report for both sent and expected bytes.
            val bytes = ByteArray(150 * 1024) { (it % 251).toByte() }
            val uploader = host.page<Uploader>("JJSIUploader")

            uploader.uploadFile(request(server, bytes, "p1")).subscribe("up", false)
            // Waits until the script has resolved the upload promise before it subscribes to
            // progress.
            host.awaitScript("up.resolve(")
            uploader.getProgress("p1").subscribe("progress", false)
            runJob(pendingUpload())

            val upload = server.uploads.values.single()
            assertArrayEquals(bytes, upload.data.toByteArray())
            assertTrue(upload.metadata.contains("owner"))
            assertTrue(host.awaitScript("progress.onNext(").contains("\"uploadId\""))
            val done = host.awaitScript("\"status\":\"completed\"")
            assertTrue(done, done.contains("\"bytesUploaded\":153600,\"bytesTotal\":153600"))
            host.awaitScript("progress.onComplete()")

            // The result notification, and the cached copy's removal a day later.
            Thread.sleep(1200)
            shadowOf(Looper.getMainLooper()).idle()
            val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last()
            assertEquals("Uploaded report.pdf", shadowOf(notification).contentTitle)
            val delete = context.getSystemService(JobScheduler::class.java).allPendingJobs
                .single { it.service.className == DeleteJobService::class.java.name }
            // The deletion job may run only after a day has passed.
            assertEquals(TimeUnit.DAYS.toMillis(1), delete.minLatencyMillis)
        }
    }

    @Test
    fun progressNotificationShowsTheShareUploaded() {
        // 50 of 200 bytes must show as progress 25 out of a maximum of 100, a percentage.
        val text = FileUploadActionReceiver.NotificationText("Uploading %1${'$'}s", "%2${'$'}s bytes")
        FileUploadActionReceiver().onReceive(context, Intent("com.ixvetra.wex.issgroup.ACTION_UPLOADER_CACHING")
            .putExtra("EXTRA_NOTIFICATION_TEXTS", FileUploadActionReceiver.NotificationTexts(text, text, text))
            .putExtra("EXTRA_NOTIFICATION_FILE_PROGRESS", FileUploadService.FileProgress("k", "report.pdf", 50, 200)))

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals(25, notification.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
    }

    @Test
    fun pausedUploadSendsNothingAndOffersResume() {
        TusServer(0).use { server ->
            val host = BridgeHost()
            // Only ten bytes. The pause comes before the job runs, so none of them may arrive.
            host.page<Uploader>("JJSIUploader").uploadFile(request(server, ByteArray(10), "p2")).subscribe("up", false)
            host.awaitScript("up.resolve(")
            host.page<Uploader>("JJSIUploader").getProgress("p2").subscribe("progress", false)
            val upload = pendingUpload()

            // The notification's Pause action, before the job runs.
            val pause = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last()
                .actions.single { it.title == "Pause" }
            pause.actionIntent.send()
            shadowOf(Looper.getMainLooper()).idle()
            runJob(upload)

            // The single upload exists on the server but holds zero bytes.
            assertEquals(0, server.uploads.values.single().data.size())
            shadowOf(Looper.getMainLooper()).idle()
            val paused = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.last()
            assertTrue(paused.actions.any { it.title == "Resume" })

            // Resumed, the upload completes and the page still hears its progress.
            paused.actions.single { it.title == "Resume" }.actionIntent.send()
            // Resume sends a new upload broadcast, which pendingUpload picks as the last one.
            runJob(pendingUpload())
            host.awaitScript("\"status\":\"completed\"")
        }
    }
}
