package com.ixvetra.wex.issgroup.location.provider

import android.app.Notification

/**
 * Supplies the notification that providers receive when mounted for location tracking.
 */
interface NotificationCallback {

    /**
     * the notification Id for location tracking
     */
    val notificationId: Int

    /**
     * Creates the notification shown for location tracking.
     */
    fun createNotification(): Notification
}
