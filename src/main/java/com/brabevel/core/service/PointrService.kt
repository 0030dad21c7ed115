/*
 * Runs a foreground service whose notification is built from PointrServiceParams, and tries to
 * bring itself back when it is destroyed or its task is removed. A start intent carries the
 * params, which onStartCommand saves as JSON in the private "PointrSDK" preferences. When the
 * system recreates the sticky service with a null intent, the params are read back from there
 * instead. Each successful start shows the notification and schedules a one-shot alarm that sends
 * the startup broadcast. The stopRequested flag, set only by the stop action, decides in
 * restartIfNeeded whether destruction clears the saved params and alarm or broadcasts a restart
 * with the current params.
 */
package com.brabevel.core.service

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import com.brabevel.NotificationHelper
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.receiver.PointrServiceRestartReceiver
import com.brabevel.core.receiver.StartupBroadcastReceiver

/**
 * PointrService is a foreground service implementation. Binding is not supported.
 *
 * A notification built from [PointrServiceParams] is shown while the service runs in foreground.
 *
 * There are two ways to start the service:
 *      * An intent directly passed with [onStartCommand] - regular service start
 *      * No intent passed with [onStartCommand] - restart after killed by system
 *
 *  When no intent is passed, the params saved in storage are used.
 */
class PointrService : Service() {

    /**
     * Params of the current start; restartIfNeeded can only broadcast a restart while this is
     * non-null.
     */
    private var params: PointrServiceParams? = null
    /**
     * Lives in this instance only, so an instance created by a restart begins with it false.
     */
    private var stopRequested: Boolean = false
    /**
     * Cached by getAlarmPendingIntent so cancelWakeupAlarm cancels the same PendingIntent; stays
     * null if this instance never scheduled an alarm.
     */
    private var alarmIntent: PendingIntent? = null

    /**
     * Starts the service in foreground with the params passed in the intent, or with the params
     * saved in storage when the intent is null.
     *
     * @return [Service.START_STICKY] when started, [Service.START_NOT_STICKY] when stopped
     */
    override fun onStartCommand(passedIntent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(passedIntent, flags, startId)
        Plog.d("onStartCommand")

        // Branches are checked in order: the stop action wins even if the intent also carries
        // params, and any other non-null intent must carry params.
        when {
            passedIntent?.action == ACTION_POINTR_SERVICE_STOP -> {
                // Set before stopSelf so that onDestroy's restartIfNeeded clears the saved params
                // and alarm instead of broadcasting a restart.
                stopRequested = true
                stopSelf()
                return Service.START_NOT_STICKY
            }


            passedIntent != null -> {
                // Unparcelled through PointrServiceParams.CREATOR under the same key
                // createStartIntent uses.
                params = passedIntent.getParcelableExtra(EXTRA_POINTR_SERVICE_PARAMS)

                if (params == null) {
                    Plog.w("PointrServiceParams can't be null. Can't properly start foreground service")
                    stopSelf()
                    return Service.START_NOT_STICKY
                }

                Plog.d("Notification params available. params = ${params?.serialize()}")
                // Persisted so a later null-intent recreation can recover these params; apply
                // writes asynchronously.
                saveParams(params!!)
            }

            passedIntent == null -> {
                Plog.d("Intent is null. Will try to read from storage")
                val serializedParams = loadSavedParams()
                // An empty stored string is treated the same as a missing one.
                if (serializedParams.isNullOrEmpty()) {
                    Plog.w("Service restarted with null intent and params is not available. Either storage is corrupted or a system error occurred!")
                    stopSelf()
                    return Service.START_NOT_STICKY
                } else {
                    Plog.d("Intent was null but, notification params recovered")
                }

                // deserialize returns null on a JsonParseException or an unknown target activity
                // class.
                params = PointrServiceParams.deserialize(serializedParams)

                if (params == null) {
                    Plog.e("${PointrServiceParams::class.java.toString()} is null. Can't start foreground service")
                    stopSelf()
                    return Service.START_NOT_STICKY
                }
            }
        }

        // Reached only with non-null params; START_STICKY asks the system to recreate the service
        // after it is killed, which arrives here with a null intent.
        startForegroundNotification()
        scheduleWakeupAlarm()

        return Service.START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Plog.d("onTaskRemoved")
        // Removing the app's task leads to the same restart decision as destruction.
        restartIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        Plog.d("onDestroy")
        restartIfNeeded()
    }

    private fun startForegroundNotification() {
        val notification: Notification = prepareNotification()
        // notificationId is the hash of the class name string, so every instance reuses the same
        // id.
        startForeground(notificationId, notification)
    }

    private fun prepareNotification(): Notification {
        Plog.d("getNotification")
        val notificationBuilder: Notification.Builder
        // From API 26 a builder needs a channel id, so the channel is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(applicationContext, NOTIFICATION_CHANNEL_ID)
            notificationBuilder = Notification.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
        } else {
            notificationBuilder = Notification.Builder(applicationContext)
        }

        // onStartCommand only calls this after params are set, so the default notification comes
        // from other callers.
        if (params == null) {
            Plog.d("Notification related params are null, returning default notification")
            return notificationBuilder.build()
        }

        return notificationBuilder
            .setContentTitle(params!!.title)
            .setContentText(params!!.description)
            .setSmallIcon(params!!.smallIconRes)
            .setOnlyAlertOnce(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    Intent(applicationContext, params!!.targetActivity),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .build()
    }

    /**
     * Called from both onTaskRemoved and onDestroy; a deliberate stop tears down the saved state,
     * any other end sends a restart broadcast.
     */
    private fun restartIfNeeded() {
        if (stopRequested) {
            Plog.v("Service is intentionally stopped. Won't trigger restart")
            clearSavedParams()
            cancelWakeupAlarm()
        } else {
            Plog.v("${PointrService::class.java.toString()} should restart")

            if (params != null) {
                Plog.v("Will restart with params =  ${params!!.serialize()}")
                // The restart carries the params in the broadcast intent itself rather than
                // relying on the saved preferences.
                applicationContext.sendBroadcast(PointrServiceRestartReceiver.createRestartIntent(params!!))
            } else {
                Plog.d("Params are null. Can't restart ${PointrService::class.java.toString()} ")
            }
        }
    }

    private fun scheduleWakeupAlarm() {
        val alarmManager: AlarmManager? = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        if (alarmManager == null) {
            Plog.w("AlarmManager is null. Can't set wakeup alarm")
            return
        }

        // Elapsed realtime keeps counting in deep sleep, so with ELAPSED_REALTIME_WAKEUP the
        // broadcast is due 540000 ms (1000 * 60 * 9) after this start even if the device sleeps.
        val triggerTime = SystemClock.elapsedRealtime() + WAKE_UP_INTERVAL

        // setAndAllowWhileIdle exists from API 23 and lets the alarm fire in Doze. Because the
        // same PendingIntent is reused, each new start replaces the pending alarm instead of
        // adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerTime,
                getAlarmPendingIntent()
            )
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, getAlarmPendingIntent())
        }
    }

    private fun cancelWakeupAlarm() {
        // Local copy lets the nullable var be smart-cast.
        val alarmIntent = alarmIntent

        if (alarmIntent != null) {
            val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            if (alarmManager == null) {
                Plog.w("AlarmManager is null. Can't set wakeup alarm")
                return
            }

            alarmManager.cancel(alarmIntent)
        } else {
            Plog.v("Alarm is not set previously. Can't cancel")
        }
    }

    private fun getAlarmPendingIntent(): PendingIntent {
        // Created once per instance with request code 0, so schedule and cancel refer to the same
        // broadcast.
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getBroadcast(
                applicationContext,
                0,
                StartupBroadcastReceiver.createStartupIntent(applicationContext),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        return alarmIntent!!
    }

    /**
     * The intent-extra key doubles as the preference key; the "PointrSDK" file name must match
     * loadSavedParams and clearSavedParams.
     */
    private fun saveParams(params: PointrServiceParams) {
        applicationContext.getSharedPreferences("PointrSDK", Context.MODE_PRIVATE)
            .edit()
            .putString(EXTRA_POINTR_SERVICE_PARAMS, params.serialize())
            .apply()
    }

    private fun loadSavedParams(): String? {
        return applicationContext.getSharedPreferences("PointrSDK", Context.MODE_PRIVATE)
            .getString(EXTRA_POINTR_SERVICE_PARAMS, null)
    }

    private fun clearSavedParams() {
        applicationContext.getSharedPreferences("PointrSDK", Context.MODE_PRIVATE)
            .edit()
            .remove(EXTRA_POINTR_SERVICE_PARAMS)
            .apply()
    }

    companion object ServiceCompanion {
        /**
         * Notification channel ID of Foreground service.
         */
        private val NOTIFICATION_CHANNEL_ID = "com.brabevel.core.service.NOTIFICATION_CHANNEL"

        private val EXTRA_POINTR_SERVICE_PARAMS = "POINTR_SERVICE_PARAMS"

        /**
         * Notification id of Foreground service.
         */
        private val notificationId = PointrService::class.java.toString().hashCode()

        private const val ACTION_POINTR_SERVICE_STOP = "ACTION_POINTR_SERVICE_STOP"
        /**
         * onStartCommand never checks this action; any non-stop intent with params starts the
         * service.
         */
        private const val ACTION_POINTR_SERVICE_START = "ACTION_POINTR_SERVICE_START"

        // Delay of the wakeup alarm that sends the startup broadcast
        private const val WAKE_UP_INTERVAL = 1000 * 60 * 9L // 9 minutes in milliseconds


        /**
         * The params travel as a Parcelable extra that onStartCommand reads back under the same
         * key.
         */
        @JvmStatic
        fun createStartIntent(context: Context, pointrServiceParams: PointrServiceParams): Intent {
            val intent = Intent(context, PointrService::class.java)
            intent.action = ACTION_POINTR_SERVICE_START
            intent.putExtra(EXTRA_POINTR_SERVICE_PARAMS, pointrServiceParams)
            return intent
        }

        @JvmStatic
        fun createStopIntent(context: Context): Intent {
            val intent = Intent(context, PointrService::class.java)
            intent.action = ACTION_POINTR_SERVICE_STOP
            return intent
        }
    }
}
