/*
 * Extends the base radio update by replacing particle weights with proximity weights built from
 * recent RSSI levels. The constructor takes the IDs of the beacons known at construction time and
 * gives them to a percentile tracker with a 10-unit window. Each update runs the base update
 * first, then feeds the scan fixes to the tracker. It then computes each tracked beacon's median
 * RSSI and sets the particle weights from proximityLikelihoodComputer. The base result is returned
 * unchanged.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class ProximityParticleUpdater extends RadioParticleUpdater {

    /**
     * Holds no members besides its constructors.
     */
    public static final ProximityUpdaterCompanion companion = new ProximityUpdaterCompanion(null);

    /**
     * Compared against scan times from getTimeSeconds. A reading older than the newest scan time
     * minus 10 is dropped from the history.
     */
    private static double rssiWindowSize = 10.0d;

    /**
     * Selects the median. Over an even count the index rounds toward the upper middle value.
     */
    private static double percentile = 0.5d;

    private final RadioLikelihoodCalculator proximityLikelihoodComputer;

    private final TrackedRssiPercentiles percentileTracker;

    public ProximityParticleUpdater(ParticleFilter particleSet, ParticleSetBuilder particleSetBuilder, RadioLinkReader radioNetworkMap, RadioLikelihoodModifier radioImpactComputer, RejectionFilter bleOutlierRejection, NavSettings settings, RadioLikelihoodCalculator proximityLikelihoodComputer) {
        super(
                particleSet,
                particleSetBuilder,
                radioNetworkMap,
                radioImpactComputer,
                bleOutlierRejection,
                settings);
        Intrinsics.checkNotNullParameter(particleSet, "particleSet");
        Intrinsics.checkNotNullParameter(particleSetBuilder, "particleSetBuilder");
        Intrinsics.checkNotNullParameter(radioNetworkMap, "radioNetworkMap");
        Intrinsics.checkNotNullParameter(radioImpactComputer, "radioImpactComputer");
        Intrinsics.checkNotNullParameter(bleOutlierRejection, "bleOutlierRejection");
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(proximityLikelihoodComputer, "proximityLikelihoodComputer");
        this.proximityLikelihoodComputer = proximityLikelihoodComputer;
        // The tracked set is fixed here. A beacon that becomes known later is never tracked by
        // this instance.
        Iterable<TrackedRadio> beacons = (Iterable) RadioLikelihoodCalculator.Companion.getKnownBeacons();
        Collection ids = (Collection) new ArrayList<>(CollectionUtils.collectionSizeOrDefault(beacons, 10));
        for (TrackedRadio beacon : beacons) {
            ids.add(beacon.getId());
        }
        Set trackedIds = CollectionUtils.toSet((Iterable) (List) ids);
        double d = rssiWindowSize;
        this.percentileTracker = new TrackedRssiPercentiles(trackedIds, d);
    }

    @Override
    public RadioUpdateResult update(PositioningResult radioScan, LocationState state) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        Intrinsics.checkNotNullParameter(state, "state");
        // The base update runs first, so the proximity weights set below replace any weights it
        // left on the particles.
        RadioUpdateResult result = super.update(radioScan, state);
        // The scan is added before percentiles are computed, so the current readings count toward
        // the median.
        this.percentileTracker.addScans(radioScan.getFixes(), radioScan.getTimeSeconds());
        RadioLikelihoodCalculator radioLikelihoodCalculator = this.proximityLikelihoodComputer;
        ParticleFilter particleSet = this.particleSet;
        Intrinsics.checkNotNullExpressionValue(particleSet, "this.particleSet");
        // A beacon with no reading in the window is absent from the percentile map passed to
        // computeWeights.
        this.particleSet.setWeights(CollectionUtils.toDoubleArray(radioLikelihoodCalculator.computeWeights(particleSet, this.percentileTracker.computePercentileRssis(percentile))));
        Intrinsics.checkNotNullExpressionValue(result, "result");
        return result;
    }

    public static final class ProximityUpdaterCompanion {
        private ProximityUpdaterCompanion() {
        }

        public ProximityUpdaterCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
