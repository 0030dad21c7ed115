/*
 * Registers the navigation and uploader notification channels when constructed (API 26 and later),
 * then builds and posts notifications through NotificationManagerCompat. The public channel ids
 * come from the same private property records used for registration, so builders and channels
 * agree. Uploader builders share one base setup and then carry either an ongoing progress bar or a
 * tap intent.
 */
package com.ixvetra.wex.issgroup.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixvetra.wex.issgroup.R

class NotificationHelper(context: Context) : ContextWrapper(context) {

    companion object {
        const val NAVIGATION_ID = 628442846
        const val UPLOADER_ID = 87562337

        /**
         * lightColor defaults to 0, which means no notification light; neither channel sets it.
         */
        private data class ChannelProperties(
            val id: String,
            val title: Int,
            val importance: Int,
            val lockScreenVisibility: Int,
            val lightColor: Int = 0
        )

        private val NAVIGATION_CHANNEL_PROPS = ChannelProperties(
            "com.ixvetra.wex.issgroup.NAVIGATION",
            R.string.notification_channel_title_navigation,
            NotificationManager.IMPORTANCE_LOW,
            Notification.VISIBILITY_PRIVATE
        )

        private val UPLOADER_CHANNEL_PROPS = ChannelProperties(
            "com.ixvetra.wex.issgroup.UPLOADER",
            R.string.notification_channel_title_uploader,
            NotificationManager.IMPORTANCE_HIGH,
            Notification.VISIBILITY_PUBLIC
        )

        private val ALL_CHANNELS = arrayOf(NAVIGATION_CHANNEL_PROPS, UPLOADER_CHANNEL_PROPS)

        val NAVIGATION_CHANNEL = NAVIGATION_CHANNEL_PROPS.id
        val UPLOADER_CHANNEL = UPLOADER_CHANNEL_PROPS.id
    }

    init {
        // Notification channels exist only from API 26, so older devices skip registration.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ALL_CHANNELS.forEach { channelProperty ->
                val channel = NotificationChannel(
                    channelProperty.id,
                    getString(channelProperty.title),
                    channelProperty.importance
                )

                // Show notification light
                if (channelProperty.lightColor != 0) {
                    channel.enableLights(true)
                    channel.lightColor = channelProperty.lightColor
                }

                channel.lockscreenVisibility = channelProperty.lockScreenVisibility

                // Registering an id that already exists updates that channel rather than adding
                // another, so each construction can run this again.
                getManager().createNotificationChannel(channel)
            }
        }
    }


    private fun getManager(): NotificationManagerCompat = NotificationManagerCompat.from(applicationContext)

    fun notify(notificationId: Int, notification: Notification) {
        getManager().notify(notificationId, notification)
    }

    fun notify(notificationId: Int, notification: NotificationCompat.Builder) {
        notify(notificationId, notification.build())
    }

    fun cancel(notificationId: Int) {
        getManager().cancel(notificationId)
    }

    fun getNavigationNotification(): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(applicationContext, NAVIGATION_CHANNEL)
        builder.setPriority(NotificationCompat.PRIORITY_LOW)

        return builder
    }

    fun getUploaderNotification(title: String, body: String, progress: Int): NotificationCompat.Builder {
        val builder = prepareUploaderNotification(title, body)
        // The maximum is 100, so progress is a percentage; a negative value such as -1 switches
        // the bar to indeterminate.
        builder.setProgress(100, progress, progress < 0)
        builder.setOngoing(true)
        return builder
    }

    fun getUploaderNotification(title: String, body: String, pendingIntent: PendingIntent): NotificationCompat.Builder {
        val builder = prepareUploaderNotification(title, body)
        // This variant is not ongoing and has no progress bar; the intent fires when the
        // notification is tapped.
        builder.setContentIntent(pendingIntent)
        return builder
    }

    private fun prepareUploaderNotification(title: String, body: String): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(applicationContext, UPLOADER_CHANNEL)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setContentTitle(title)
        builder.setContentText(body)
        // Only the first post under an id alerts, so repeated progress updates stay silent.
        builder.setOnlyAlertOnce(true)
        builder.setSmallIcon(R.drawable.ic_notification)
        // The one-element pattern [0] holds only a zero delay and no vibrate segment.
        builder.setVibrate(LongArray(1) { 0 })
        // High priority matches the channel's high importance on pre-O devices, where priority
        // drives the alert.
        builder.priority = NotificationCompat.PRIORITY_HIGH

        return builder
    }
}
