/*
 * Computes one weight per particle from radio signal strengths, comparing measured beacons from a
 * fixed static table with the particle's metric position. computeWeights pairs each measurement
 * with its table beacon. For every particle it then multiplies the per-beacon factors from
 * pairLikelihood, which defers to Companion.likelihood and its distance-based Gaussian model. The
 * model parameters and the beacon table are static, set once in the static initializer and read
 * through the Companion getters.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RadioLikelihoodCalculator {
  /**
   * Turns a particle's network position into a metric map point before any distance is measured.
   */
  private final BuildingMapView coordinateConverter;

  public RadioLikelihoodCalculator(BuildingMapView coordinateConverter) {
    Intrinsics.checkNotNullParameter(coordinateConverter, "coordinateConverter");
    this.coordinateConverter = coordinateConverter;
  }

  private final double pairLikelihood(XyfMetricPoint particlePosition, XyfMetricPoint beaconPosition, double radioRssi) {
    // A beacon on a different floor from the particle gives a factor of 1, so it neither raises
    // nor lowers the product. Floors are matched with equals.
    return Intrinsics.areEqual(beaconPosition.getFloorNr(), particlePosition.getFloorNr()) ? Companion.likelihood(beaconPosition.distanceTo(particlePosition), radioRssi) : 1.0D;
  }

  private final double productOf(List<Double> numbers) {
    // An empty list gives the neutral weight 1, so reduceProducts is never handed an empty list
    // from here.
    return !numbers.isEmpty() ? reduceProducts(numbers) : 1.0D;
  }

  private  double reduceProducts(List<Double> list) {
    Iterator iterator = list.iterator();
    if (!iterator.hasNext()) {
      throw new UnsupportedOperationException("Empty collection can\'t be reduced.");
    } else {
      Object accumulator;
      // Left fold by multiplication: for [0.5, 0.4, 1.0] it computes 0.5*0.4 = 0.2, then 0.2*1.0 =
      // 0.2.
      for(accumulator = iterator.next(); iterator.hasNext(); accumulator = ((Number)accumulator).doubleValue() * ((Number)iterator.next()).doubleValue()) {
      }
      return ((Number)accumulator).doubleValue();
    }
  }

  public final List<Double> computeWeights(ParticleFilter particleSet, Map<BeaconIdentity, Double> radioMeasurements) {
    Intrinsics.checkNotNullParameter(particleSet, "particleSet");
    Intrinsics.checkNotNullParameter(radioMeasurements, "radioMeasurements");
    Collection measuredBeacons = (Collection)(new ArrayList());

    // Only beacons in the static table take part. Readings for other identities are ignored, and
    // table beacons without a reading are skipped.
    for (TrackedRadio radio : knownBeacons) {
      Double rssi = (Double)radioMeasurements.get(radio.getId());
      Pair pair;
      if (rssi != null) {
        pair = TuplesKt.to(radio, rssi.doubleValue());
      } else {
        pair = null;
      }

      if (pair != null) {
        measuredBeacons.add(pair);
      }
    }

    final List measuredBeaconsWithRssi = (List)measuredBeacons;
    // The sorted copy serves only this printed line. The weighting loop below uses the unsorted
    // list in table order.
    System.out.println((Object)("measuredBeaconsWithRssi: " + CollectionUtils.sortedWith((Iterable)measuredBeaconsWithRssi, (Comparator) (new Comparator() {
      @Override
      public final int compare(Object first, Object second) {
        return ComparisonUtils.compareValues((Comparable) ((TrackedRadio)((Pair)first).getFirst()).getId().getIdString(), (Comparable) ((TrackedRadio)((Pair)second).getFirst()).getId().getIdString());
      }
    }))));
    Iterable particles = (Iterable) particleSet.getParticles();

    Collection<Double> result = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(particles, 10));
    for (Object element : particles) {
      Particle particle = (Particle) element;
      NetPosition netPosition = particle.getPosition();
      Intrinsics.checkNotNullExpressionValue(netPosition, "particle.netPosition");
      XyfMetricPoint particlePosition = this.coordinateConverter.getPositionOf(netPosition).getMapPoint();
      Collection<Double> likelihoods = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(measuredBeaconsWithRssi, 10));

      for (Object item : measuredBeaconsWithRssi) {
        Pair measurement = (Pair)item;
        likelihoods.add(this.pairLikelihood(particlePosition, ((TrackedRadio)measurement.getFirst()).getPosition(), ((Number)measurement.getSecond()).doubleValue()));
      }

      // When no table beacon was measured, every particle gets weight 1. The result always has one
      // entry per particle, in particle order.
      result.add(this.productOf((List<Double>)likelihoods));
    }

    return (List<Double>) result;
  }

  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final double getReferenceRssi() {
      return RadioLikelihoodCalculator.referenceRssi;
    }

    public final double getLowRssi() {
      return RadioLikelihoodCalculator.lowRssi;
    }

    public final double getNoiseFactor() {
      return RadioLikelihoodCalculator.noiseFactor;
    }

    public final double getFloorRssi() {
      return RadioLikelihoodCalculator.floorRssi;
    }

    public final double getVariance() {
      return RadioLikelihoodCalculator.variance;
    }

    public final Set<TrackedRadio> getKnownBeacons() {
      return RadioLikelihoodCalculator.knownBeacons;
    }

    public final double likelihood(double dist, double rssi) {
      // Readings at or below floorRssi (-60) give 1. A beacon heard at -70 leaves the weight
      // unchanged, while one at -55 goes through the scaled model.
      return rssi > (getFloorRssi()) ? scaledLikelihood(dist, rssi) : 1.0D;
    }

    public final double scaledLikelihood(double dist, double rssi) {
      // With noiseFactor 0.1 and a density d, this returns 0.1 + 0.9*d, so the factor never falls
      // below 0.1 while d is non-negative.
      return getNoiseFactor() + (1.0 - getNoiseFactor()) * (distanceLikelihood(dist, rssi));
    }

    public final double distanceLikelihood(double dist, double rssi) {
      // Only the amount by which the measured rssi exceeds the DistanceNoiseModel value at this
      // distance is scored. A weaker reading is clamped to 0, the centre of the density. Measuring
      // -50 where the model gives -55 yields 5, twice the square root of the variance 6.25.
      return ArrayFilters.gaussianDensity(Math.max(0.0, rssi - (new DistanceNoiseModel(getReferenceRssi(), getLowRssi())).evaluate(dist)), 0.0D, getVariance());
    }
  }



  private static double referenceRssi;
  private static double lowRssi;
  private static double noiseFactor;
  private static double floorRssi;
  private static double variance;
  private static final Set<TrackedRadio> knownBeacons;
  private static final Map<BeaconIdentity, TrackedRadio> beaconsById;

  static {
    referenceRssi = -52.4D;
    lowRssi = -13.7D;
    noiseFactor = 0.1D;
    floorRssi = -60.0D;
    variance = Math.pow(2.5D, 2);
    // LinkedHashSet keeps the array order, which fixes the order of pairs in computeWeights.
    knownBeacons = new LinkedHashSet<>();
    TrackedRadio[] radios = new TrackedRadio[] {
        new TrackedRadio(EddystoneUid.fromString("A3CA565331"), new XyfMetricPoint(-13.34D, 14.51D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("D844AB2C17"), new XyfMetricPoint(-13.07D, 14.28D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("D844AB2C18"), new XyfMetricPoint(-13.15D, 14.7D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("D844AB2C19"), new XyfMetricPoint(-13.23D, 15.07D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("A3CA565333"), new XyfMetricPoint(-13.72D, 16.38D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("D844AB2C1A"), new XyfMetricPoint(-13.4D, 16.0D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("D844AB2C1B"), new XyfMetricPoint(-13.48D, 16.43D, new FloorNumber(0))),
        new TrackedRadio(EddystoneUid.fromString("D844AB2C1D"), new XyfMetricPoint(-13.56D, 16.8D, new FloorNumber(0)))
    };
    Iterable radioList = (Iterable) CollectionUtils.listOf(radios);
    Map radiosById = (Map)(new LinkedHashMap(MapUtils.mapCapacity(Collections2.capacityFor(CollectionUtils.collectionSizeOrDefault(radioList, 10)), 16)));

    // Fills the id map and the set in one pass, so both hold exactly the eight table radios.
    for (Object element : radioList) {
      radiosById.put(((TrackedRadio) element).getId(), element);
      knownBeacons.add((TrackedRadio) element);
    }

    beaconsById = radiosById;
  }

}
