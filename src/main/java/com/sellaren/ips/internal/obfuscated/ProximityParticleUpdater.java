package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Runs the base update, then overwrites the particle weights from per-beacon RSSI percentiles,
 * whatever the base result was.
 */
public final class ProximityParticleUpdater extends RadioParticleUpdater {

    public static final ProximityUpdaterCompanion companion = new ProximityUpdaterCompanion(null);

    /**
     * Seconds of RSSI history kept per beacon.
     */
    private static double rssiWindowSize = 10.0d;

    /**
     * 0.5 selects the median RSSI from each beacon's window.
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
        Intrinsics2.checkNotNullParameter(particleSet, "particleSet");
        Intrinsics2.checkNotNullParameter(particleSetBuilder, "particleSetBuilder");
        Intrinsics2.checkNotNullParameter(radioNetworkMap, "radioNetworkMap");
        Intrinsics2.checkNotNullParameter(radioImpactComputer, "radioImpactComputer");
        Intrinsics2.checkNotNullParameter(bleOutlierRejection, "bleOutlierRejection");
        Intrinsics2.checkNotNullParameter(settings, "settings");
        Intrinsics2.checkNotNullParameter(proximityLikelihoodComputer, "proximityLikelihoodComputer");
        this.proximityLikelihoodComputer = proximityLikelihoodComputer;
        // Only beacons known to the likelihood calculator when this updater is built are tracked;
        // beacons added later are ignored.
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
        Intrinsics2.checkNotNullParameter(radioScan, "radioScan");
        Intrinsics2.checkNotNullParameter(state, "state");
        RadioUpdateResult result = super.update(radioScan, state);
        // Scans are added after the base update and before the weights are computed, so the
        // current scan is part of the percentile window.
        this.percentileTracker.addScans(radioScan.getFixes(), radioScan.getTimeSeconds());
        RadioLikelihoodCalculator radioLikelihoodCalculator = this.proximityLikelihoodComputer;
        ParticleFilter particleSet = this.particleSet;
        Intrinsics2.checkNotNullExpressionValue(particleSet, "this.particleSet");
        // Replaces every weight, including weights just set by a base reinit or standard update.
        this.particleSet.setWeights(CollectionUtils.toDoubleArray(radioLikelihoodCalculator.computeWeights(particleSet, this.percentileTracker.computePercentileRssis(percentile))));
        Intrinsics2.checkNotNullExpressionValue(result, "result");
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
