/*
 * Gathers beacon observations while positions arrive and uploads them with session and device
 * details on a timer. start creates a Timer that calls sendSession 30 seconds later and then every
 * hour. onLocation feeds accepted locations into the shared BeaconObservationCollector, and stop
 * cancels the timer and runs one last sendSession on a new thread. Each send snapshots the
 * collector, clears it and hands the snapshot to BeaconObservationUploader, so after a completed
 * send the collector holds only what arrived since then. refreshTimer guards start and stop, so
 * repeating either call has no further effect.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.concurrent.ThreadsKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.sellaren.ips.internal.lib.dto.BeaconObservationDTO;
import com.sellaren.ips.internal.lib.dto.BeaconObservationsDTO;
import com.sellaren.ips.internal.lib.dto.DeviceInfoDTO;
import com.sellaren.ips.internal.lib.dto.SessionInfoDTO;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects beacon observations of positions and periodically sends them to the backend.
 */
public final class DeviceSessionTracker implements SessionTracker {
   public static final Companion Companion = new Companion(null);
   /**
    * Only its isConnected result is used, to skip sends while there is no connection.
    */
   private final LogSettings networkStatusHelper;
   /**
    * When isValid is true, locations are recorded even if their status is not CONFIRMED.
    */
   private final Validatable settings;
   private final UsageInfo usageInfo;
   /**
    * Shared state: onLocation adds to it, while sendSession snapshots and clears it from the timer
    * thread or the thread started by stop.
    */
   private final BeaconObservationCollector locationProcessor;
   private final String apiKey;
   /**
    * Non-null exactly while tracking runs; start and stop use it as their guard.
    */
   private Timer refreshTimer;

   public DeviceSessionTracker(
         String apiKey,
         UsageInfo usageInfo,
         Validatable settings,
         LogSettings networkStatusHelper,
         PositioningSession singleMapManager) {
      Intrinsics.checkNotNullParameter(apiKey, "apiKey");
      Intrinsics.checkNotNullParameter(usageInfo, "usageInfo");
      Intrinsics.checkNotNullParameter(settings, "settings");
      Intrinsics.checkNotNullParameter(networkStatusHelper, "networkStatusHelper");
      Intrinsics.checkNotNullParameter(singleMapManager, "singleMapManager");

      this.apiKey = apiKey;
      this.usageInfo = usageInfo;
      this.settings = settings;
      this.networkStatusHelper = networkStatusHelper;
      // The collector gets singleMapManager's isInside wrapped as a one-argument predicate on
      // beacon ids.
      this.locationProcessor = new BeaconObservationCollector(new PositioningMapFilter(singleMapManager));
   }

   private boolean isNetworkAvailable() {
      return networkStatusHelper.isConnected();
   }

   /** Sends the collected beacon observations to the backend. */
   private boolean sendSession() {
      // Without a connection nothing is snapshotted or cleared, so the observations wait for the
      // next attempt.
      if (!this.isNetworkAvailable())
         return false;

      DeviceInfo deviceInfo = this.usageInfo.getDeviceInfo();
      UsedMapInfo usedMapInfo = this.usageInfo.getUsedMapInfo();
      // Each checkNotNullExpressionValue throws NullPointerException with the given text on null,
      // so a missing map, customer or device field ends the send by exception before the collector
      // is cleared.
      Intrinsics.checkNotNullExpressionValue(usedMapInfo, "usageInfo.usedMapInfo");
      Intrinsics.checkNotNullExpressionValue(usedMapInfo.getMapInfo(), "usageInfo.usedMapInfo.mapInfo");
      String mapInfo = usedMapInfo.getMapInfo().getMapId();
      Intrinsics.checkNotNullExpressionValue(mapInfo, "usageInfo.usedMapInfo.mapInfo.mapId");
      String customerId = this.usageInfo.getCustomerId();
      Intrinsics.checkNotNullExpressionValue(customerId, "usageInfo.customerId");
      UsedMapInfo sessionMapInfo = this.usageInfo.getUsedMapInfo();
      Intrinsics.checkNotNullExpressionValue(sessionMapInfo, "usageInfo.usedMapInfo");
      Intrinsics.checkNotNullExpressionValue(sessionMapInfo.getMapInfo(), "usageInfo.usedMapInfo.mapInfo");
      SessionInfoDTO sessionInfo = new SessionInfoDTO(
         mapInfo,
         customerId,
         sessionMapInfo.getMapInfo().getMapVersionId());
      Intrinsics.checkNotNullExpressionValue(deviceInfo, "deviceInfo");

      String phoneProduct = deviceInfo.getPhoneProduct();
      Intrinsics.checkNotNullExpressionValue(phoneProduct, "deviceInfo.phoneProduct");
      String phoneFingerprint = deviceInfo.getPhoneFingerprint();
      Intrinsics.checkNotNullExpressionValue(phoneFingerprint, "deviceInfo.phoneFingerprint");
      String sdkVersion = deviceInfo.getSdkVersion().toString();
      String phoneModel = deviceInfo.getPhoneModel();
      Intrinsics.checkNotNullExpressionValue(phoneModel, "deviceInfo.phoneModel");
      String phoneManufacturer = deviceInfo.getPhoneManufacturer();
      Intrinsics.checkNotNullExpressionValue(phoneManufacturer, "deviceInfo.phoneManufacturer");
      String appType = deviceInfo.getAppType().getValue();
      Intrinsics.checkNotNullExpressionValue(appType, "deviceInfo.appType.parsingName()");
      String deviceOs = deviceInfo.getDeviceOs().getValue();
      Intrinsics.checkNotNullExpressionValue(deviceOs, "deviceInfo.deviceOs.parsingName()");
      DeviceInfoDTO deviceInfoDto = new DeviceInfoDTO(phoneProduct, phoneFingerprint, sdkVersion, phoneModel, phoneManufacturer, appType, deviceOs);
      // Send time in epoch milliseconds, taken once for the whole batch.
      Long timestamp = System.currentTimeMillis();
      List<BeaconObservationDTO> observations = this.locationProcessor.snapshot();
      BeaconObservationsDTO dto = new BeaconObservationsDTO(sessionInfo, deviceInfoDto, timestamp, observations);

      // Cleared right after the snapshot so the next send starts from an empty collector; the
      // upload result does not bring these observations back.
      this.locationProcessor.clear();
      BeaconObservationUploader uploader = new BeaconObservationUploader();
      String key = this.apiKey;
      UsedMapInfo uploadMapInfo = this.usageInfo.getUsedMapInfo();
      Intrinsics.checkNotNullExpressionValue(uploadMapInfo, "usageInfo.usedMapInfo");
      Intrinsics.checkNotNullExpressionValue(uploadMapInfo.getMapInfo(), "usageInfo.usedMapInfo.mapInfo");
      String uploadMapId = uploadMapInfo.getMapInfo().getMapId();
      Intrinsics.checkNotNullExpressionValue(uploadMapId, "usageInfo.usedMapInfo.mapInfo.mapId");
      // The uploader's boolean is returned, but both the timer task and the stop thread ignore it.
      return uploader.upload(key, uploadMapId, dto);
   }

   @Override
   public void start() {
      // Without this guard a second start would create another timer and double the sends.
      if (this.refreshTimer != null)
         return;

      Timer timer = new Timer();
      this.refreshTimer = timer;
      if (timer != null) {
         // First run after 30000 ms (30 s), then every 3600000 ms (one hour), on the Timer's own
         // background thread.
         timer.schedule((TimerTask) (new TimerTask() {
            @Override
            public void run() {
               DeviceSessionTracker.this.sendSession();
            }
         }), 30000L, 3600000L);
      }
   }

   @Override
   public void stop() {
      if (this.refreshTimer == null)
         return;

      Timer timer = this.refreshTimer;
      if (timer != null) {
         // Cancel stops further scheduled runs; a run already executing can still finish.
         timer.cancel();
      }

      this.refreshTimer = (Timer) null;
      // kotlin.concurrent.thread with start true, isDaemon false, default class loader and name
      // and priority -1 (left unset), so the final send runs off the caller's thread and, as a
      // non-daemon thread, can keep the JVM alive until it finishes.
      ThreadsKt.thread(true, false, (ClassLoader) null, (String) null, -1, (Callback) (new SendSessionAction()));
   }

   @Override
   public void onLocation(Copyable bleScan, SlCoordinate3D location, LocationStatus locationStatus, AppState2 lastApplicationState) {
      Intrinsics.checkNotNullParameter(bleScan, "bleScan");
      Intrinsics.checkNotNullParameter(location, "location");
      Intrinsics.checkNotNullParameter(locationStatus, "locationStatus");
      Intrinsics.checkNotNullParameter(lastApplicationState, "lastApplicationState");
      boolean shouldRecord = false;
      // A location counts if it is CONFIRMED or the settings are valid; anything else is dropped.
      if (locationStatus == LocationStatus.CONFIRMED || this.settings.isValid()) {
         shouldRecord = true;
      }

      if (!shouldRecord)
         return;

      // Only the scan's fixes, the floor number and the app state reach the collector, not the
      // coordinate itself.
      this.locationProcessor.update(bleScan.getFixes(), location.getFloorNumber(), lastApplicationState);
   }

   /**
    * Empty holder; the marker constructor only forwards to the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   /**
    * Zero-argument Kotlin function (Lambda arity 0) used as the stop thread's body; invoke runs
    * the send and returns Unit.INSTANCE as a Kotlin function must.
    */
   private final class SendSessionAction extends Lambda implements Callback {
      public final void run() {
         DeviceSessionTracker.this.sendSession();
      }

      @Override
      public Object invoke() {
         this.run();
         return Unit.INSTANCE;
      }

      SendSessionAction() {
         super(0);
      }
   }
}
