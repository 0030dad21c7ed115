/*
 * Turns a radio scan into one weight per particle. evaluate looks up the radio map's reference
 * levels at each particle's position for the measured beacons and scores them through the
 * configured error model and the bias collection's generic BLE and iBeacon models. It then
 * multiplies the group results into all-ones weights. evaluateRelativeResidual scores map points
 * on each particle's link that were not recently seen, and computeCombined multiplies that score
 * in when the reinit mode asks for it. The likelihood type picks both the error model and each
 * result's step criterion.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LikelihoodCalculator {
    /**
     * Read on every call, so the types and modes in force at call time decide which models are
     * used.
     */
    private final PropagationConfig configuration;
    private final RadioMapQuery2 sampleRepository;

    /**
     * Each collection is built once and kept for the calculator's lifetime. getBiasCollection only
     * selects among them, so whatever the models store survives switching the configured type away
     * and back.
     */
    private final StandardBiasCollection standardCollection;
    private final RelativeBiasCollection relativeCollection;
    private final SingleRelativeBiasCollection relativeCappedCollection;
    private final RecursiveRelativeBiasCollection recursiveRelativeCollection;
    private final RaoBlackwellizedRelativeBiasCollection raoBlackwellizedRelativeCollection;
    private final RaoBlackwellizedLineBiasCollection raoBlackwellizedLineCollection;
    private final IndividualRecursiveRelativeBiasCollection individualRecursiveRelativeCollection;
    private final ConstantRelativeBiasCollection constantRelativeCollection;

    /**
     * Built exactly like gaussModel, but a separate instance, so DEV and GAUSS never share one
     * object.
     */
    private final ErrorModel gaussModel;
    private final ErrorModel negativeInfoModel;
    private final ErrorModel devModel;

    /**
     * Memoizes one Partition per link id. The seen and important sets given on the first request
     * for a link are fixed into its partition, and later requests for that link get it unchanged
     * whatever sets they pass. evaluateRelativeResidual makes a new cache per call.
     */
    public class PartitionCache {
        public PartitionCache() {
        }

        private Partition createPartition(LinkId linkId, Collection<BeaconIdentity> seen, Set<BeaconIdentity> important) {
            List beaconIds = RadioMap.filterUsable(LikelihoodCalculator.this.sampleRepository.getPointsOf(linkId));
            return new Partition(beaconIds, seen, important);
        }

        public Partition getPartition(LinkId linkId, Collection<BeaconIdentity> seen, Set<BeaconIdentity> important) {
            Partition p = this.partitions.get(linkId);
            // createPartition never returns null, so each link is built at most once per cache.
            if (p == null) {
                p = this.createPartition(linkId, seen, important);
                this.partitions.put(linkId, p);
            }

            return p;
        }

        private Map<LinkId, Partition> partitions = new LinkedHashMap();
    }

    /**
     * Splits a link's ids for selectWeights. items holds every candidate, remaining is items minus
     * the recently seen ids, and exclude holds the important set by reference.
     */
    public static class Partition {
        public List<BeaconIdentity> items;
        public Set<BeaconIdentity> exclude;
        public List<BeaconIdentity> remaining;

        public Partition(List<BeaconIdentity> items, Collection<BeaconIdentity> seen, Set<BeaconIdentity> important) {
            this.items = items;
            this.exclude = important;
            this.remaining = new ArrayList(items);
            // remaining is a new list, so removeAll leaves items untouched; it drops every
            // occurrence of a seen id.
            this.remaining.removeAll(seen);
        }
    }

    public LikelihoodCalculator(RadioMapQuery2 sampleRepository, PropagationConfig configuration) {
        this.sampleRepository = sampleRepository;
        this.configuration = configuration;

        standardCollection = new StandardBiasCollection();
        relativeCollection = new RelativeBiasCollection();
        relativeCappedCollection = new SingleRelativeBiasCollection();

        recursiveRelativeCollection = new RecursiveRelativeBiasCollection(configuration);
        raoBlackwellizedRelativeCollection = new RaoBlackwellizedRelativeBiasCollection(configuration);
        raoBlackwellizedLineCollection = new RaoBlackwellizedLineBiasCollection(configuration);
        individualRecursiveRelativeCollection = new IndividualRecursiveRelativeBiasCollection();
        constantRelativeCollection = new ConstantRelativeBiasCollection();

        gaussModel = new DefaultErrorModel(configuration);
        negativeInfoModel = new NegativeInfoErrorModel(configuration);
        devModel = new DefaultErrorModel(configuration);
    }

    /**
     * Weights each particle for one measurement group. prepare gets the measured channel count
     * before the loop, and begin runs once after it, so every evaluate call of the step falls
     * between the two as RadioBiasModel describes.
     */
    private UpdateEvaluation computeLikelihood(LikelihoodFunction model,
                                               RadioBiasModel collection,
                                               List<PositionFix> measurements,
                                               List<? extends HasPosition> items,
                                               double deviation,
                                               boolean useResidual) {

        int particleCount = items.size();
        double[] w = new double[particleCount];
        double[] levels = CategorizedRadioScan.toLevelArray(measurements);

        collection.prepare(levels.length);

        List<BeaconIdentity> beaconIds = RadioMap.pointsOf(measurements);

        double[] referenceLevels;
        for (int i = 0; i < particleCount; i++) {
            referenceLevels = this.sampleRepository.getLevels(items.get(i).getPosition(), beaconIds, this.configuration.getLookupOption());
            w[i] = collection.evaluate(items.get(i), model, referenceLevels, levels, this.configuration.getSigma(), deviation, useResidual);

            Logger.isDebug();
        }

        collection.begin();

        // The measured channel count becomes the result's offset. combineWith adds offsets, so a
        // generic group of 5 levels and an iBeacon group of 3 end with offset 8.
        return new LikelihoodResultImpl(w, levels.length, this.configuration.getParticleCount(), this.createLikelihoodModel());
    }

    /**
     * Runs evaluate with the configured bias collection, passing residualOut as its correlated
     * flag, and multiplies in the relative residual score only when residualIn is true. Both
     * results hold items.size() weights, so combineWith's length check passes.
     */
    private UpdateEvaluation computeCombined(CategorizedRadioScanForNegInfo neighbourProvider,
                                             List<? extends HasPosition> items,
                                             double deviation,
                                             boolean residualIn,
                                             boolean residualOut) {

        UpdateEvaluation evaluation = this.evaluate(neighbourProvider, items, deviation, this.getBiasCollection(), residualOut);

        Logger.isDebug();

        if (residualIn) {
            evaluation = evaluation.combineWith(this.evaluateRelativeResidual(neighbourProvider, items, deviation));

            Logger.isDebug();
        }

        return evaluation;
    }

    /**
     * Sorts the levels in descending order, skips up to count excluded ids
     * and collects the levels of the remaining ids.
     */
    protected static List<Double> selectWeights(Partition partition, List<Pair<BeaconIdentity, Double>> levels, int count) {
        // Sorts the caller's list in place by the second value, so the excluded ids that get
        // skipped are the top ones.
        Collections.sort(levels, new Comparator<Pair<BeaconIdentity, Double>>() {
            public int compareByValue(Pair<BeaconIdentity, Double> o1, Pair<BeaconIdentity, Double> o2) {
                return o2.getSecond().compareTo(o1.getSecond());
            }

            public int compare(Pair<BeaconIdentity, Double> o1, Pair<BeaconIdentity, Double> o2) {
                return this.compareByValue(o1, o2);
            }
        });

        List<Double> selected = new ArrayList<Double>();
        int subtractCount = 0;

        for (Pair<BeaconIdentity, Double> item : levels) {
            // Example: sorted levels A -50, B -60, C -70 with exclude {A, C}, remaining {B, C} and
            // count 1. A is skipped and uses up the count, B is kept, and C is kept because the
            // count is spent and C is in remaining, giving [-60, -70]. An id in neither set is
            // dropped, and a count of zero skips nothing.
            if (partition.exclude.contains(item.getFirst()) && subtractCount < count) {
                subtractCount++;
            } else if (partition.remaining.contains(item.getFirst())) {
                selected.add(item.getSecond());
            }
        }

        return selected;
    }

    /**
     * Types other than the three listed fall back to the Gauss model, and a null type throws
     * NullPointerException from the switch.
     */
    private ErrorModel getErrorModel() {
        switch (this.configuration.getLikelihoodType()) {
            case GAUSS:
                return this.gaussModel;
            case DEV:
                return this.devModel;
            case NEGATIVE_INFO:
                return this.negativeInfoModel;
            default:
                return this.gaussModel;
        }
    }

    /**
     * A new criterion is built on each call, and only NEGATIVE_INFO gets ThresholdStepCriterion.
     */
    private RadioSignalFilter createLikelihoodModel() {
        switch (this.configuration.getLikelihoodType()) {
            case GAUSS:
                return new LikelihoodStepCriterion(this.configuration);
            case DEV:
                return new LikelihoodStepCriterion(this.configuration);
            case NEGATIVE_INFO:
                return new ThresholdStepCriterion(this.configuration);
        }

        return new LikelihoodStepCriterion(this.configuration);
    }

    /**
     * Starts from all-ones weights with offset 0 and multiplies in each BLE group, using the
     * primary model, only when the scan has enough measurements for that group. With radio updates
     * disabled, or with neither group large enough, every weight stays 1.
     */
    public UpdateEvaluation evaluate(CategorizedRadioScan measuredItemGroups, List<? extends HasPosition> items, double deviation, RadioBiasModelCollection biasModelCollection, boolean correlated) {
        if (!this.configuration.isRadioUpdateEnabled()) {
            return new LikelihoodResultImpl(items.size(), 0, this.configuration.getParticleCount(), this.createLikelihoodModel());
        }

        UpdateEvaluation updateEvaluation = new LikelihoodResultImpl(items.size(), 0, this.configuration.getParticleCount(), this.createLikelihoodModel());
        if (measuredItemGroups.hasEnoughGenericMeasurements()) {
            UpdateEvaluation updateEvaluationG = this.computeLikelihood(this.getErrorModel().getPrimaryModel(), biasModelCollection.getGenericBleModel(), measuredItemGroups.genericMeasurements, items, deviation, correlated);
            // The new group result is the receiver, so its criterion is kept and its channel count
            // is added to the running offset.
            updateEvaluation = updateEvaluationG.combineWith(updateEvaluation);
        }

        if (measuredItemGroups.hasEnoughIbeaconMeasurements()) {
            UpdateEvaluation updateEvaluationI = this.computeLikelihood(this.getErrorModel().getPrimaryModel(), biasModelCollection.getIbeaconBleModel(), measuredItemGroups.ibeaconMeasurements, items, deviation, correlated);
            updateEvaluation = updateEvaluationI.combineWith(updateEvaluation);
        }

        return updateEvaluation;
    }

    /**
     * Adds the residual score only in REINIT or ALWAYS mode, and evaluates with correlated set to
     * true.
     */
    public UpdateEvaluation evaluateRelative(CategorizedRadioScanForNegInfo neighbourProvider, List<? extends HasPosition> items, double deviation) {
        return this.computeCombined(neighbourProvider, items, deviation, this.configuration.getReinitMode().isReinitOrAlways(), true);
    }

    /**
     * RELATIVE and any unlisted type share relativeCollection.
     */
    public RadioBiasModelCollection getBiasCollection() {
        switch (this.configuration.getRadioBiasModelType()) {
            case STANDARD:
                return this.standardCollection;
            case RECURSIVE_RELATIVE:
                return this.recursiveRelativeCollection;
            case RELATIVE_CAPPED:
                return this.relativeCappedCollection;
            case RAO_BLACKWELLIZED_RELATIVE:
                return this.raoBlackwellizedRelativeCollection;
            case RAO_BLACKWELLIZED_LINE:
                return this.raoBlackwellizedLineCollection;
            case INDIVIDUAL_RECURSIVE_RELATIVE:
                return this.individualRecursiveRelativeCollection;
            case CONSTANT_RELATIVE:
                return this.constantRelativeCollection;
            case RELATIVE:
                return this.relativeCollection;
            default:
                return this.relativeCollection;
        }
    }

    public int getModelCount() {
        return this.getErrorModel().getIterationCount();
    }

    /**
     * Like evaluateRelative, except that the residual score is added only in ALWAYS mode and
     * correlated is false.
     */
    public UpdateEvaluation evaluateWithoutRelative(CategorizedRadioScanForNegInfo neighbourProvider, List<? extends HasPosition> items, double deviation) {
        return this.computeCombined(neighbourProvider, items, deviation, this.configuration.getReinitMode().isAlways(), false);
    }

    /**
     * Scores, with the secondary error model, the levels from each particle's link partition that
     * survive selectWeights. Each level is paired with an array holding the minimum missing level,
     * and total counts every returned point before selection.
     */
    public UpdateEvaluation evaluateRelativeResidual(CategorizedRadioScanForNegInfo neighbourProvider, List<? extends HasPosition> items, double deviation) {
        LikelihoodFunction model = this.getErrorModel().getSecondaryModel();

        Collection seen = neighbourProvider.getRadioIdsRecentlySeen();
        Set important = neighbourProvider.getRadioIdsNeverSeen();
        int particleCount = items.size();
        double[] w = new double[particleCount];
        StandardBiasModel residualCalculator = new StandardBiasModel();
        PartitionCache partitionCache = new PartitionCache();

        for (int i = 0; i < particleCount; i++) {
            HasPosition particle = items.get(i);
            NetPosition position = particle.getPosition();
            Partition part = partitionCache.getPartition(position.getLinkId(), seen, important);
            List levels = this.sampleRepository.getPointsAbove(position, part.items, this.configuration.getMinRadioMissingLevel(), this.configuration.getLookupOption());
            int total = levels.size();
            double[] residuals = ArrayFilters.toArray(selectWeights(part, levels, this.configuration.getExcludedCount()));
            // Example: three selected residuals and a minimum missing level m give [m, m, m] after
            // scaling, with valid 3.
            double[] indices = ArrayFilters.ones(residuals.length);
            int valid = residuals.length;
            w[i] = residualCalculator.likelihoodWithIndices(model, residuals, ArrayFilters.scale(indices, this.configuration.getMinRadioMissingLevel()), this.configuration.getSigma(), deviation, valid, total);
        }

        // Offset 0, so combining this result adds nothing to the channel count.
        return new LikelihoodResultImpl(w, 0, this.configuration.getParticleCount(), this.createLikelihoodModel());
    }

    public void reset() {
        // Resets only the collection the configuration currently selects; the others keep their
        // state.
        this.getBiasCollection().resetAll();
    }
}
