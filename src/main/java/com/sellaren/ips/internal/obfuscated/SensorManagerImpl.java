/*
 * Wraps another SensorManagerFacade, forwards most calls to it and adds power saving. In the
 * background with location NOT_AVAILABLE it starts beacon scanning and hands the turn-off timer
 * the beacon scan rate and a callback that stops the wrapped manager; otherwise it stops scanning,
 * stops the timer and starts the wrapped manager. updateState is driven by start, by every onEvent
 * and by onSample when availability changes, and each beacon event rearms the turn-off through
 * scheduleTurnOff. isRunning, guarded by runningLock in start, stop and scheduleTurnOff, gates all
 * of this.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SensorManagerImpl implements SensorManagerFacade {
   private final String tag;
   private boolean isRunning;
   private final Object runningLock = new Object();
   private final SensorManagerFacade sensorManager;
   private final BeaconDetector beaconDetector;
   private final PressureSensor turnOffSensorsTimer;
   /**
    * Last availability seen by onSample; it starts as UNKNOWN, not NOT_AVAILABLE, so the first
    * updateState after start keeps the sensors on.
    */
   private AvailabilityState locationAvailability;
   /**
    * Created once so that the same instance is added in start and removed in stop.
    */
   private final BeaconListener beaconListener;


   public SensorManagerImpl(SensorManagerFacade sensorManager, BeaconDetector beaconDetector, PressureSensor turnOffSensorsTimer) {
      Intrinsics.checkParameterIsNotNull(sensorManager, "sensorManager");
      Intrinsics.checkParameterIsNotNull(beaconDetector, "beaconDetector");
      Intrinsics.checkParameterIsNotNull(turnOffSensorsTimer, "turnOffSensorsTimer");

      this.sensorManager = sensorManager;
      this.beaconDetector = beaconDetector;
      this.turnOffSensorsTimer = turnOffSensorsTimer;
      this.locationAvailability = AvailabilityState.UNKNOWN;
      String simpleName = this.getClass().getSimpleName();
      Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
      this.tag = simpleName;
      this.beaconListener = new BeaconListener() {
         @Override
         public void onBeaconEvent() {
            SensorManagerImpl.onBeaconTimeout(SensorManagerImpl.this);
         }
      };
   }

   public static final SensorManagerFacade sensorManagerOf(SensorManagerImpl impl) {
      return impl.sensorManager;
   }

   /**
    * Reached from the beacon listener, so each beacon event goes straight to scheduleTurnOff.
    */
   public static final void onBeaconTimeout(SensorManagerImpl impl) {
      impl.scheduleTurnOff();
   }

   private final void updateState(AppState2 applicationState, AvailabilityState locationAvailability) {
      String message = this.getClass().getSimpleName() + ": update applicationState = " + applicationState + ", locationAvailability = " + locationAvailability;
      System.out.println(message);
      // Before start and after stop only the message is printed; the scanner and sensors are left
      // alone.
      if (!this.isRunning) {
         return;
      }

      // In the background without a location, rely on beacon scanning and turn the sensors off after a delay.
      if (this.isBackgroundUnavailable(applicationState, locationAvailability)) {
         this.beaconDetector.startScanning();
         this.scheduleTurnOff();
      } else {
         // The timer is stopped before the wrapped manager starts, so a turn-off armed earlier
         // does not later stop sensors that should stay on.
         this.beaconDetector.stopScanning();
         this.turnOffSensorsTimer.stop();
         this.startSensors();
      }

   }

   private final boolean isBackgroundUnavailable(AppState2 applicationState, AvailabilityState locationAvailability) {
      return applicationState == AppState2.BACKGROUND && locationAvailability == AvailabilityState.NOT_AVAILABLE;
   }

   private final void scheduleTurnOff() {
      // Shares runningLock with start and stop, so the isRunning check and the rearming cannot
      // interleave with them; the timer is stopped before it is armed again.
      synchronized(this.runningLock) {
         this.turnOffSensorsTimer.stop();
         // A beacon callback carries no state, so the app state is read from the wrapped manager
         // and availability from the stored field; startSensors runs again here, which restarts
         // the wrapped manager if an earlier turn-off stopped it.
         if (this.isRunning && this.isBackgroundUnavailable(this.getLastEvent(), this.locationAvailability)) {
            this.startSensors();
            final class StopSensors extends Lambda implements Callback {
               StopSensors() {
                  super(0);
               }

               public final void stopSensorManager() {
                  SensorManagerImpl.sensorManagerOf(SensorManagerImpl.this).stop();
               }

               @Override
               public Object invoke() {
                  this.stopSensorManager();
                  return Unit.INSTANCE;
               }
            }
            Callback stopSensors = new StopSensors();
            // The callback calls stop on the wrapped manager only, leaving isRunning true and the
            // beacon listener attached, so a later beacon event can start the sensors again.
            this.turnOffSensorsTimer.measure(this.beaconDetector.getScanRate(), stopSensors);
         }
      }

   }

   private final void startSensors() {
      this.sensorManager.start();
   }

   /**
    * Listener registration and status queries from here on pass straight through to the wrapped
    * manager.
    */
   @Override
   public void addEventListener(OutputListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.addEventListener(listener);
   }

   @Override
   public void addSensorListener(SensorSampleListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.addSensorListener(listener);
   }

   @Override
   public void addResultListener(ResultListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.addResultListener(listener);
   }

   @Override
   public void addExtendedListener(ExtendedSensorData settings) {
      Intrinsics.checkParameterIsNotNull(settings, "settings");
      this.sensorManager.addExtendedListener(settings);
   }

   @Override
   public void addObserver(PerformanceMode performanceMode) {
      Intrinsics.checkParameterIsNotNull(performanceMode, "performanceMode");
      this.sensorManager.addObserver(performanceMode);
   }

   @Override
   public void addSensorObserver(Listener2 listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.addSensorObserver(listener);
   }

   @Override
   public boolean isActive() {
      return this.sensorManager.isActive();
   }

   @Override
   public boolean isPaused() {
      return this.sensorManager.isPaused();
   }

   @Override
   public DeviceConfiguration getStatus() {
      return this.sensorManager.getStatus();
   }

   @Override
   public void onSample(AvailabilityState locationAvailability, PositionVariability positionVariabilityState) {
      Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
      Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
      this.sensorManager.onSample(locationAvailability, positionVariabilityState);
      // Every sample is forwarded, but updateState runs only when availability differs from the
      // stored value, so repeated equal values cause no restarts.
      if (this.locationAvailability != locationAvailability) {
         this.locationAvailability = locationAvailability;
         this.updateState(this.getLastEvent(), locationAvailability);
      }

   }

   @Override
   public void onEvent(AppState2 applicationState) {
      Intrinsics.checkParameterIsNotNull(applicationState, "applicationState");
      this.sensorManager.onEvent(applicationState);
      // Unlike onSample, every app state event triggers updateState, even when the state is
      // unchanged.
      this.updateState(applicationState, this.locationAvailability);
   }

   @Override
   public AppState2 getLastEvent() {
      return this.sensorManager.getLastEvent();
   }

   @Override
   public void start() {
      synchronized(this.runningLock) {
         // Repeated start calls are ignored while running; the wrapped manager starts before
         // updateState, which may then arm the turn-off for background without location.
         if (!this.isRunning) {
            this.isRunning = true;
            this.sensorManager.start();
            this.beaconDetector.addBeaconListener(this.beaconListener);
            this.updateState(this.getLastEvent(), this.locationAvailability);
         }
      }

   }

   @Override
   public void stop() {
      synchronized(this.runningLock) {
         if (this.isRunning) {
            this.sensorManager.stop();
            this.beaconDetector.stopScanning();
            this.beaconDetector.removeBeaconListener(this.beaconListener);
            this.isRunning = false;
         }
      }

   }

   @Override
   public void removeEventListener(OutputListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.removeEventListener(listener);
   }

   @Override
   public void removeSensorListener(SensorSampleListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.removeSensorListener(listener);
   }

   @Override
   public void removeResultListener(ResultListener listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.removeResultListener(listener);
   }

   @Override
   public void removeSensorObserver(Listener2 listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.sensorManager.removeSensorObserver(listener);
   }
}
