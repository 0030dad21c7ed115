/*
 * Holds the process-wide logging setup: a shared SdkConfig, a logger built on it at class load,
 * the message queue that delivers to a GELF endpoint, and the network monitor. initialize fills
 * the config and creates the queue, and shutdown stops the queue and resets the monitor. The
 * logger finds the queue through WorkerGetter, so messages go out only between initialize and
 * shutdown.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.net.MalformedURLException;
import java.util.List;

public final class ThreadPools {
   private static AsyncMessageQueue worker;
   private static AppStateMonitor networkMonitor;
   public static final ThreadPools INSTANCE;
   private static final SdkConfig sdkConfig;
   private static final ErrorEventHandler grayLogger;

   public static final AsyncMessageQueue getWorker(ThreadPools threadPools) {
      return worker;
   }

   public static final void shutdown() {
      AsyncMessageQueue currentWorker = worker;
      if (currentWorker != null) {
         currentWorker.stop();
      }

      // Clearing the field makes the logger drop messages from here on.
      worker = (AsyncMessageQueue)null;
      AppStateMonitor currentMonitor = networkMonitor;
      if (currentMonitor != null) {
         currentMonitor.reset();
      }

      networkMonitor = (AppStateMonitor)null;
   }

   public static final void initialize(String customerId, List<String> mapKeys, String deviceId, String sdkVersion, AppStateMonitor networkMonitor) {
      Intrinsics.checkParameterIsNotNull(customerId, "customerId");
      Intrinsics.checkParameterIsNotNull(mapKeys, "mapKeys");
      Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
      Intrinsics.checkParameterIsNotNull(sdkVersion, "sdkVersion");
      Intrinsics.checkParameterIsNotNull(networkMonitor, "networkMonitor");
      // The monitor is stored before the URL is parsed, so shutdown can reset it even if creating
      // the queue fails.
      ThreadPools.networkMonitor = networkMonitor;
      // These calls update the config object the logger already holds, so messages built after
      // this carry these values.
      sdkConfig.setCustomerId(customerId);
      sdkConfig.setMapKeys(mapKeys);
      sdkConfig.setDeviceId(deviceId);
      sdkConfig.setSdkVersion(sdkVersion);

      try {
         GelfUrlEndpoint endpoint = new GelfUrlEndpoint("https://graylog.example:12205/gelf");
         worker = new AsyncMessageQueue((MessageSender)endpoint, networkMonitor, (Retrier)(new ExponentialBackoffRetrier()));
         // A malformed URL skips both creating the queue and this call, leaving the worker null
         // and the monitor not watching.
         networkMonitor.refresh();
      } catch (MalformedURLException e) {
      }

   }

   public static final ErrorEventHandler getGrayLogger() {
      return grayLogger;
   }

   private ThreadPools() {
   }

   static {
      ThreadPools threadPools = new ThreadPools();
      INSTANCE = threadPools;
      // Mask 15 sets every field to "<unknown>" until initialize fills them.
      sdkConfig = new SdkConfig((List)null, (String)null, (String)null, (String)null, 15, (DefaultConstructorMarker)null);
      Function0 workerGetter = (Function0)WorkerGetter.INSTANCE;
      grayLogger = (ErrorEventHandler)(new SdkGrayLogger(sdkConfig, workerGetter));
   }
}
