/*
 * Base for the SDK's broadcast receivers: each subclass keeps its listeners in an advertiser and
 * is registered with the system only while it has at least one listener, through the onRegister
 * and onUnregister hooks. Every broadcast first tries to bring Pointr back if it ran before and is
 * now OFF. Only then is the intent passed to handleIntent, and only while Pointr exists and is not
 * OFF. Restoration either restarts the foreground service from saved parameters or restarts Pointr
 * from its saved last state.
 */
package com.brabevel.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brabevel.core.management.Pointr
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.service.PointrServiceParams
import com.brabevel.core.util.PTRAdvertiserImpl

abstract class PointrBroadcastReceiver<T : com.brabevel.core.receiver.PointrBroadcastReceiver.Listener> : BroadcastReceiver() {

    @JvmField
    protected val advertiser = PTRAdvertiserImpl<T>()

    protected val isPointrActive: Boolean
        get() {
            val pointr = Pointr.getPointr()
            // False both when Pointr has not been created and when it is OFF.
            return (pointr != null
                    && pointr.state != Pointr.State.OFF)
        }

    protected open fun onRegister(context: Context) {}

    protected abstract fun handleIntent(context: Context, intent: Intent)

    protected open fun onUnregister(context: Context) {}

    override fun onReceive(context: Context?, intent: Intent) {
        if (context == null) {
            Plog.e("Context is null, broadcast receiver will not work")
            return
        }

        // Runs before the active check, which therefore reads Pointr's state after any restart
        // attempt.
        restoreIfNeeded(context)

        if (isPointrActive) {
            handleIntent(context, intent)
        } else {
            Plog.i("Pointr is not ready, not acting on received broadcast event")
        }
    }

    fun addListener(context: Context, listener: T) {
        // Checked before adding, so onRegister fires only when the list goes from empty to one; a
        // second listener causes no second registration.
        if (advertiser.listeners.isEmpty()) {
            onRegister(context)
        }
        advertiser.addListener(listener)
    }

    fun removeListener(context: Context, listener: T) {
        advertiser.removeListener(listener)
        // Checked after removing, so onUnregister fires once the last listener is gone.
        if (advertiser.listeners.isEmpty()) {
            onUnregister(context)
        }
    }

    interface Listener

    // Restarts pointr (as a service or normally) if it was running before and is currently OFF
    private fun restoreIfNeeded(context: Context) {
        val pointr = Pointr.getPointr()
        if (pointr == null) {
            Plog.w("Pointr is not initialized yet. Please initialize pointr on Application#onCreate")
            return
        }
        if (pointr.state != Pointr.State.OFF) {
            Plog.v("Pointr state is already other than OFF. Won't proceed to recover since it's already active")
            return
        }
        val keyValueStore = pointr.keyValueStore
        // The service path takes priority: when this flag is set, the saved state below is never
        // consulted.
        val isStartedAsService = keyValueStore.getBoolean("POINTR_STARTED_AS_SERVICE")
        if (isStartedAsService) {
            val prefs = context.getSharedPreferences("PointrSDK", Context.MODE_PRIVATE)
            val json = prefs.getString("POINTR_SERVICE_PARAMS", null)
            if (json == null || json.isEmpty()) {
                Plog.w("Even though pointr is started as a service previously, service params are null. Can't restart pointr service")
                return
            }
            Plog.v("Pointr is started as service previously. Restarting pointr service")
            val params = PointrServiceParams.deserialize(json)
            if (params == null) {
                Plog.e("Can't start foreground service. " + PointrServiceParams::class.java + " is null!")
                return
            }
            Plog.v("Starting pointr foreground service")
            val keepCpuOn = keyValueStore.getBoolean("POINTR_KEEP_CPU_ON")
            pointr.startAsForegroundService(params, keepCpuOn)
        } else {
            Plog.v("Pointr was not started as a service previously. Won't restart service")
            run {
                val end = keyValueStore.getLong("POINTR_STATE")
                // Long.MIN_VALUE is read as no state ever saved.
                if (end == Long.MIN_VALUE) {
                    Plog.v("Pointr is not started previously")
                    // Since run is inline, this return leaves restoreIfNeeded itself.
                    return
                }
                // The stored long is narrowed to an Int ordinal, and valueOf gives null when no
                // state matches it.
                val state = Pointr.State.valueOf(end.toInt())
                if (state == null) {
                    Plog.w("Previous state is unknown. Won't start pointr. State ordinal = $end")
                    return
                }
                if (state === Pointr.State.OFF) {
                    Plog.i("Last pointr state is OFF. Pointr won't restart")
                    return
                }
                Plog.i("Last pointr state is not OFF. Starting pointr. Last state = " + state!!)
                pointr.start()
            }
        }
    }
}
