package com.ixvetra.wex.issgroup.util

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * This class allows to create singles that returns the moment a broadcast is received on a receiver.
 */
class PendingIntentSingle {

    companion object {

        internal var context : Application? = null
        internal val publishSubject: PublishSubject<Intent> = PublishSubject.create()
        internal var pendingIntentAction: String? = null

        /**
         * Method must be called and must return before creating any single. Ensures a consistent state.
         */
        fun initWith(application: Application, pendingIntentAction: String) {
            // Only the first call registers the receiver; later calls are ignored, including a
            // different action.
            synchronized(PendingIntentSingle) {
                if (context == null) {
                    PendingIntentSingle.pendingIntentAction = pendingIntentAction
                    val intentFilter = IntentFilter()
                    intentFilter.addAction(pendingIntentAction)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        application.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                    } else {
                        application.registerReceiver(broadcastReceiver, intentFilter)
                    }
                    context = application
                }
            }
        }

        private var globalSubscriptionCode = 1
        private val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Publish the intent to all observers
                if (pendingIntentAction.equals(intent.action)) {
                    publishSubject.onNext(intent)
                }
            }
        }

        private fun generateSubscriptionCode(): Int {
            return synchronized(PendingIntentSingle) {
                // Codes wrap on overflow and skip zero, because zero is the default returned when
                // the extra is missing.
                globalSubscriptionCode++
                if (globalSubscriptionCode == 0) globalSubscriptionCode++
                globalSubscriptionCode
            }
        }

        /**
         * Creates a new PendingIntent with a unique code and wraps it into a single that completes as soon as
         * a new broadcast is received with that code on the receiver.
         */
        fun create(block: (pendingIntent: PendingIntent) -> Unit): Single<Intent> {
            // Fails eagerly on the calling thread instead of inside the single.
            if (context == null) {
                throw IllegalStateException("PendingIntentSingle used but not initialized before!")
            }

            return Single.create<Intent> { emitter ->
                val subscriptionCode = generateSubscriptionCode()

                // Subscribing before handing out the PendingIntent means a broadcast fired at once
                // is not missed; disposing the single drops this subscription.
                emitter.setDisposable(
                    publishSubject.subscribe() { intent ->
                        if (intent.getIntExtra("subscriptionCode", 0) == subscriptionCode) {
                            emitter.onSuccess(intent)
                        }
                    })

                val intent = Intent(pendingIntentAction).setPackage(context!!.packageName).putExtra("subscriptionCode", subscriptionCode)
                // Create the actual PendingIntent to launch
                val resultPendingIntent = PendingIntent.getBroadcast(context!!, subscriptionCode, intent, 0)

                // The caller attaches the PendingIntent, for example to a notification; the single
                // succeeds when it fires.
                block(resultPendingIntent)
            }
        }
    }
}
