/*
 * Posts and cancels the SDK's notifications and creates their channel. showNotification first
 * makes sure the channel exists on API 26 and above. It then stops with a warning when the user
 * has turned notifications off. Otherwise it builds a high-priority notification from the given
 * title, text, icon and tap intent and posts it under the given id. cancelNotification removes a
 * notification by that same id.
 */
package com.brabevel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.brabevel.core.R
import com.brabevel.core.nativecore.wrappers.Plog

object NotificationHelper {

    /**
     * contentIntent is required, so every notification carries a tap action. The channel id
     * defaults to the SDK's info channel.
     */
    fun showNotification(
        context: Context,
        id: Int,
        title: String,
        message: String,
        @DrawableRes icon: Int? = null,
        contentIntent: PendingIntent,
        notificationChannel: String = "com.brabevel.core.INFO_CHANNEL"
    ) {
        // Channels exist only from API 26, and on those versions a notification posted to a
        // missing channel is not shown.
        if (ApiLevelChecker.isOreoOrAbove()) {
            createChannel(context, notificationChannel)
        }

        val notificationCompat = NotificationManagerCompat.from(context)
        // The channel is still created when notifications are disabled, but nothing is posted.
        if (!notificationCompat.areNotificationsEnabled()) {
            Plog.w("Notifications are disabled. Can't display notifications")
            return
        }

        val notification = NotificationCompat.Builder(context, notificationChannel).apply {
            // Priority sets how prominent the notification is only before API 26; from then on the
            // channel's default importance applies.
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setContentTitle(title)
            setContentText(message)
            // Falls back to the library's own mark when no icon is given.
            setSmallIcon(icon ?: R.drawable.pointr_mark)
            setContentIntent(contentIntent)
        }.build()

        // Posting again with the same id replaces the earlier notification rather than adding one.
        notificationCompat.notify(id, notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(context: Context, channel: String) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // An existing channel is left as is, so a name or sound change here does not reach devices
        // where the channel was already created.
        notificationManager.getNotificationChannel(channel).coalesce {
            // The name and description are what the user sees for this channel in the system
            // settings.
            val notificationChannel = NotificationChannel(
                channel,
                "Pointr Notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.apply {
                description = "Pointr Service Notification"
                // Sound, lights and vibration are turned off for this channel.
                setSound(null, null)
                enableLights(false)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Cancelling an id that is not showing does nothing.
     */
    fun cancelNotification(context: Context, id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }
}
