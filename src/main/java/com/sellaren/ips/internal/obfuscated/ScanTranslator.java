/*
 * Turns one radio scan into a CategorizedRadioScanForNegInfo. The constructor picks a
 * RadioScanFilter from the configured buffer strategy and seeds a LastSeenRadioTracker with the
 * usable points of the radio map. translate then rejects outliers for BLE and iBeacon scans, keeps
 * inliers within the map tolerance, passes them through the buffer, wraps them with every radio ID
 * in the scan, marks IDs seen at the scan time and asks the tracker for the result. The filter and
 * tracker are built once and reused by every call.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class ScanTranslator {

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final RadioLinkReader radioNetworkMap;
   private final RejectionFilter bleOutlierRejection;
   private final NavSettings settings;
   private final int minNrRadioMeasurements;
   private final LastSeenRadioTracker lastSeenRadio;
   private final RadioScanFilter radioScanFilter;

   public ScanTranslator(RadioLinkReader radioNetworkMap, RejectionFilter bleOutlierRejection, NavSettings settings, int minNrRadioMeasurements) {
      Intrinsics.checkNotNullParameter(radioNetworkMap, "radioNetworkMap");
      Intrinsics.checkNotNullParameter(bleOutlierRejection, "bleOutlierRejection");
      Intrinsics.checkNotNullParameter(settings, "settings");
      this.radioNetworkMap = radioNetworkMap;
      this.bleOutlierRejection = bleOutlierRejection;
      this.settings = settings;
      this.minNrRadioMeasurements = minNrRadioMeasurements;
      // Only points passing RadioMap.filterUsable are tracked, and the list is taken once, at
      // construction.
      this.lastSeenRadio = new LastSeenRadioTracker((Collection)RadioMap.filterUsable((Collection)radioNetworkMap.getAllPoints()));
      RadioScanFilter filter;
      // Each strategy builds its filter from the same settings, which must also be a
      // PropagationConfig or the cast throws ClassCastException; an unhandled value throws
      // NoWhenBranchMatchedException.
      switch(settings.getBufferStrategy()) {
      case TimeWindow:
         filter = (RadioScanFilter)(new RadioScanBuffer2((PropagationConfig)this.settings));
         break;
      case StrongestInTimeWindow:
         filter = (RadioScanFilter)(new StrongestRadioFilter((PropagationConfig)this.settings));
         break;
      case FillWithStrongest:
         filter = (RadioScanFilter)(new StrongestRadioScanBuffer((PropagationConfig)this.settings));
         break;
      case FillWithRandom:
         filter = (RadioScanFilter)(new LatestRadioScanBuffer((PropagationConfig)this.settings));
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      this.radioScanFilter = filter;
   }

   public final CategorizedRadioScanForNegInfo translate(PositioningResult radioScan) {
       Intrinsics.checkNotNullParameter(radioScan, "radioScan");
       List<PositionFix> bleScansAssume2DData;
       // WIFI scans get no inliers, so nothing from them reaches the distance filter or buffer,
       // though their IDs still enter radioIdSet below; UNDEFINED throws a RuntimeException.
       switch (radioScan.getSourceType()) {
           case WIFI:
               bleScansAssume2DData = CollectionsKt.emptyList();
               break;
           case BLE:
           case IBEACON_IOS:
               bleScansAssume2DData = this.bleOutlierRejection.filter(radioScan.getFixes());
               Intrinsics.checkNotNullExpressionValue(bleScansAssume2DData, "bleOutlierRejection.getI\u2026ioScan.radioMeasurements)");
               break;
           case UNDEFINED:
               throw new RuntimeException("Unknown scan type.");
           default:
               throw new NoWhenBranchMatchedException();
       }

       Iterable<PositionFix> measurements = radioScan.getFixes();
       // Initial capacity is the source size when it is a Collection, else 10.
       Collection allRadioIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(measurements, 10));
       for (PositionFix measurement : measurements) {
           allRadioIds.add(measurement.getBeaconIdentity());
       }

       Collection inlierRadioIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bleScansAssume2DData, 10));
       for (PositionFix measurement : bleScansAssume2DData) {
           inlierRadioIds.add(measurement.getBeaconIdentity());
       }

       // Set union of all scanned IDs and the inlier IDs, so duplicates collapse; it covers every
       // radio in the scan, not only the kept ones.
       Set radioIdSet = CollectionsKt.toSet(CollectionsKt.plus(allRadioIds, inlierRadioIds));
       // Distance filtering runs before buffering, so the buffer only sees measurements within
       // getRadioMapTolerance.
       List<PositionFix> radioMeasurementsInliersInMap = this.radioNetworkMap.filterByDistance(bleScansAssume2DData, this.settings.getRadioMapTolerance());
       Intrinsics.checkNotNullExpressionValue(radioMeasurementsInliersInMap, "radioMeasurementsInliersInMap");
       List<PositionFix> bufferedMeasurements = this.radioScanFilter.filter(radioMeasurementsInliersInMap, radioScan.getTimeNanos());
       CategorizedRadioScan categorizedRadioScan = new CategorizedRadioScan(radioScan.getTimeNanos(), bufferedMeasurements,
               radioIdSet, this.minNrRadioMeasurements);
       Set<BeaconIdentity> detectedNegativeInfoRadioIds = categorizedRadioScan.getAllRadioIds();
       Intrinsics.checkNotNullExpressionValue(detectedNegativeInfoRadioIds, "categorizedRadioScan.detectedNegativeInfoRadioIds");
       // Marks the categorized scan's IDs seen at its timestamp before toScanResult reads the same
       // tracker.
       this.lastSeenRadio.markSeen((Collection) detectedNegativeInfoRadioIds, Long.valueOf(categorizedRadioScan.timestamp));
       CategorizedRadioScanForNegInfo scanResult = this.lastSeenRadio.toScanResult(categorizedRadioScan, (PropagationConfig) this.settings);
       Intrinsics.checkNotNullExpressionValue(scanResult, "lastSeenRadio.getCategor\u2026rizedRadioScan, settings)");
       return scanResult;
   }

   /**
    * Holder with no members; both constructors do nothing and the marker argument is ignored.
    */
   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
