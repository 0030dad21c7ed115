/*
 * filter merges each incoming scan with measurements kept from earlier scans, up to a target size.
 * Each call prunes the buffer by age and by signal threshold, then drops radios that appear in the
 * new scan. The subclass's buffering function then picks stored scans to add, and finally the new
 * scan is stored for later calls. The map is the only state shared between calls, and timestamps
 * must be in nanoseconds to match the expiry arithmetic.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a buffer of received radio measurements. Buffered radios above the signal threshold are
 * added to subsequently reported lists of radios until they expire.
 */
public abstract class RadioScanBuffer implements RadioScanFilter {
  private final PropagationConfig settings;
  private final BufferingFunction<List<TimestampedScan>,Integer,List<TimestampedScan>> bufferingFunction;
  /**
   * Keyed by beacon identity, so a newer reading from the same radio replaces the older one.
   * Insertion order is kept.
   */
  private final Map<BeaconIdentity, TimestampedScan> bufferedMeasurements ;

  private RadioScanBuffer(PropagationConfig settings, BufferingFunction<? super List<TimestampedScan>,? super Integer, ? extends List<TimestampedScan>> function) {
    this.settings = settings;
    this.bufferingFunction = (BufferingFunction<List<TimestampedScan>,Integer, List<TimestampedScan>>) (BufferingFunction) function;
    this.bufferedMeasurements = new LinkedHashMap<>();
  }

  // Constructor used by subclasses; the marker argument is not used.
  public RadioScanBuffer(PropagationConfig settings, BufferingFunction function, DefaultConstructorMarker marker) {
    this(settings, function);
  }

  private void removeBelowThreshold(){
    final Iterable bufferedRadioMeasurements = (Iterable) Collections2.toPairList(bufferedMeasurements);
    List<BeaconIdentity> measurementsBelowThreshold = new ArrayList<>();
    for (Object element : bufferedRadioMeasurements) {
      Pair bufferedMeasurement = (Pair) element;
      PositionFix position = ((TimestampedScan) bufferedMeasurement.getSecond()).getRadioMeasurement();
      // Strictly below: a reading exactly at the threshold stays. addScans stores readings
      // whatever their strength, so a weak one survives until the next call drops it here.
      if (position.getRssi() < settings.getBufferRssiThreshold()) {
        measurementsBelowThreshold.add((BeaconIdentity) bufferedMeasurement.getFirst());
      }
    }

    // Keys are gathered first and removed afterwards, so the map is not changed while its entries
    // are being walked.
    for (BeaconIdentity uid : measurementsBelowThreshold) {
      bufferedMeasurements.remove(uid);
    }
  }

  private void removeExpired(long timestamp){
    final Iterable bufferedRadioMeasurements = (Iterable) Collections2.toPairList(bufferedMeasurements);
    List<BeaconIdentity> expired = new ArrayList<>();
    for (Object element : bufferedRadioMeasurements) {
      Pair bufferedMeasurement = (Pair) element;
      // Compares the age in nanoseconds with the duration in seconds. With a duration of 3, a scan
      // stored at 1e9 is dropped at 4.5e9 (age 3.5e9) but kept at 4e9.
      if (timestamp - ((TimestampedScan) bufferedMeasurement.getSecond()).getScanTimeInNanos() > settings.getBufferDurationSeconds() * 1E09) {
        expired.add((BeaconIdentity) bufferedMeasurement.getFirst());
      }
    }

    for (BeaconIdentity uid : expired) {
      bufferedMeasurements.remove(uid);
    }
  }

  private void addScans(final List<? extends PositionFix> radioScan, long timestamp){
    for (PositionFix result : radioScan) {

      bufferedMeasurements.put(
          result.getBeaconIdentity(),
          new TimestampedScan(result, timestamp)
      );
    }
  }

  @Override
  public List<PositionFix> filter(final List<? extends PositionFix> radioScan, long timestamp) {
    Intrinsics.checkNotNullParameter(radioScan, "radioScan");
    removeExpired(timestamp);
    removeBelowThreshold();
    for (PositionFix result : radioScan) {
      // Stored readings from radios in this scan are dropped, so a radio is never returned both
      // fresh and buffered.
      bufferedMeasurements.remove(result.getBeaconIdentity());
    }
    // A target of 8 with a 5-entry scan asks for 3 buffered scans. A scan of 10 asks for 0, never
    // a negative count.
    int numberOfScans = Math.max(0, settings.getBufferTargetSize() - radioScan.size());
    List<TimestampedScan> selectedScans = bufferingFunction.apply(
        CollectionUtils.toList((Iterable) bufferedMeasurements.values()),
        numberOfScans);
    List<PositionFix> bufferedScans = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(selectedScans, 10));
    for (TimestampedScan scan : selectedScans) {
      bufferedScans.add(scan.getRadioMeasurement());
    }
    List<PositionFix> buffer =
        CollectionUtils.plus((Collection) radioScan, bufferedScans);

    // The new scan is stored only after selection, so its readings are offered to later calls
    // only, stamped with this call's timestamp.
    addScans(radioScan, timestamp);

    // The current scan comes first, followed by the buffered picks in the order the buffering
    // function returned them.
    return buffer;
  }
}
