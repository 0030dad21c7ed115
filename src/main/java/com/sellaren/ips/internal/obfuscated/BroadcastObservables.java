/*
 * Turns Android broadcast intents into an Observable stream. The list and varargs forms build an
 * IntentFilter from action names and hand it to observeBroadcasts, which registers a receiver when
 * a subscriber subscribes and unregisters it when that subscription ends, so the receiver lives
 * exactly as long as the subscription.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

public final class BroadcastObservables {
   public static final Observable<Intent> observeBroadcasts(final Context $this$observeBroadcasts, final IntentFilter intentFilter) {
      Intrinsics.checkParameterIsNotNull($this$observeBroadcasts, "$this$observeBroadcasts");
      Intrinsics.checkParameterIsNotNull(intentFilter, "intentFilter");
      // Nothing is registered until subscribe is called, and each subscriber gets its own
      // receiver.
      Observable observable = Observable.create((Observable.OnSubscribe)(new Observable.OnSubscribe() {
         public final void call(final Subscriber sub) {
            final BroadcastReceiver receiver = (BroadcastReceiver)(new BroadcastReceiver() {
               @Override
               public void onReceive(Context context, Intent intent) {
                  Intrinsics.checkParameterIsNotNull(context, "context");
                  Intrinsics.checkParameterIsNotNull(intent, "intent");
                  // The action is checked against the filter again before emitting, so only
                  // intents whose action is among the filter's actions reach the subscriber.
                  if (intentFilter.matchAction(intent.getAction())) {
                     try {
                        // Exceptions thrown by the subscriber's onNext are caught and dropped, so
                        // a failing consumer does not propagate into broadcast delivery.
                        sub.onNext(intent);
                     } catch (Exception e) {
                     }
                  }

               }
            });
            $this$observeBroadcasts.registerReceiver(receiver, intentFilter);
            // Unsubscribing runs this action and removes the receiver from the context; without it
            // the receiver would stay registered after the stream is no longer used.
            sub.add(Subscriptions.create((Action0)(new Action0() {
               @Override
               public final void call() {
                  $this$observeBroadcasts.unregisterReceiver(receiver);
               }
            })));
         }

         // Forwards the untyped call from OnSubscribe to the typed overload above.
         @Override
         public void call(Object o) {
            call((Subscriber)o);
         }
      }));
      Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create { sub \u2026eceiver)\n        })\n    }");
      return observable;
   }

   public static final Observable<Intent> observeBroadcastActions(Context $this$observeBroadcasts, List<String> actions) {
      Intrinsics.checkParameterIsNotNull($this$observeBroadcasts, "$this$observeBroadcasts");
      Intrinsics.checkParameterIsNotNull(actions, "actions");
      IntentFilter filter = new IntentFilter();
      for (String action : actions) {
         filter.addAction(action);
      }

      return observeBroadcasts($this$observeBroadcasts, filter);
   }

   public static final Observable<Intent> observeBroadcastActionArray(Context $this$observeBroadcasts, String... actions) {
      Intrinsics.checkParameterIsNotNull($this$observeBroadcasts, "$this$observeBroadcasts");
      Intrinsics.checkParameterIsNotNull(actions, "actions");
      // For example, the actions "A" and "B" become one filter holding both actions, and a single
      // receiver handles either.
      return observeBroadcastActions($this$observeBroadcasts, ArraysKt.toList(actions));
   }
}
