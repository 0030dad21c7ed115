/*
 * Watches network connectivity: refresh subscribes to connectivity-change broadcasts and runs
 * every registered listener on each one, reset ends that subscription, and isForeground reports
 * whether an active network is currently connected. Listeners are kept in a plain list and run in
 * the order they were added.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public final class ErrorCallbackAdapter implements AppStateMonitor {
   private final List<Runnable> listeners;
   private Subscription connectionSubscription;
   private final Context context;

   public ErrorCallbackAdapter(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
      this.listeners = new ArrayList<>();
   }

   @Override
   public final boolean isForeground() {
      // If the service is missing or is not a ConnectivityManager, the value becomes null and the
      // method returns false.
      Object object = this.context.getSystemService("connectivity");
      if (!(object instanceof ConnectivityManager)) {
         object = null;
      }

      ConnectivityManager manager = (ConnectivityManager)object;
      NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
      if (info == null) {
         return false;
      }

      // The active network is queried again and may have gone away in between.
      NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }

   @Override
   public void refresh() {
      // The subscription is kept so that reset can unsubscribe it, which also unregisters the
      // broadcast receiver.
      this.connectionSubscription = BroadcastObservables.observeBroadcastActionArray(this.context, "android.net.conn.CONNECTIVITY_CHANGE").subscribe((Action1)(new Action1<Intent>() {
         @Override
         public final void call(Intent intent) {
            onConnectivityChanged(ErrorCallbackAdapter.this);
         }
      }));
   }

   @Override
   public void reset() {
      Subscription subscription = this.connectionSubscription;
      // A reset before any refresh finds null and does nothing.
      if (subscription != null) {
         subscription.unsubscribe();
      }

   }

   @Override
   public void addListener(Runnable l) {
      Intrinsics.checkParameterIsNotNull(l, "l");
      // A runnable added twice runs twice per change; remove takes out one occurrence.
      this.listeners.add(l);
   }

   @Override
   public void removeListener(Runnable l) {
      Intrinsics.checkParameterIsNotNull(l, "l");
      this.listeners.remove(l);
   }

   private final void notifyListeners() {
      for (Runnable listener : this.listeners) {
         listener.run();
      }

   }

   /**
    * Static entry point used by the broadcast callback to reach this instance's notifyListeners.
    */
   public static final void onConnectivityChanged(ErrorCallbackAdapter $this) {
      $this.notifyListeners();
   }
}
