/*
 * Pairs a list of sample coordinates with a list of weights of the same length, and offers the
 * weight total and each weight divided by that total. Both derived values are computed lazily
 * through Kotlin's Lazy on first access and then cached, so they reflect the lists as they were at
 * that moment. Normalization reads the total through getWeightSum, so the first access to
 * normalized weights also computes the sum. Equality, hashing and the string form use only the two
 * lists.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LocationSamples {
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationSamples.class), "weightSum", "getWeightSum()D")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocationSamples.class), "normalizedWeights", "getNormalizedWeights()Ljava/util/List;"))};
    public static final Companion Companion = new Companion(null);
    private final Lazy normalizedWeights;
    private final List<SlCoordinate3D> samples;
    private final List<Double> weights;
    private final Lazy weightSum;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public LocationSamples(List<? extends SlCoordinate3D> samples2, List<Double> weights2) {
        Intrinsics.checkNotNullParameter(samples2, "samples");
        Intrinsics.checkNotNullParameter(weights2, "weights");
        this.samples = (List<SlCoordinate3D>) samples2;
        this.weights = weights2;
        // Each sample needs exactly one weight. For example, 3 samples with 2 weights throw
        // IllegalArgumentException before any lazy value is set up. Two empty lists pass.
        if (this.samples.size() != this.weights.size()) {
            throw new IllegalArgumentException("Size error!");
        }
        // Lazily computed sum of all weights.
        final class WeightSum extends Lambda implements Callback {
            WeightSum() {
                super(0);
            }

            public final double compute() {
                // Weights 1.0 and 3.0 give a sum of 4.0.
                return CollectionUtils.sumOfDouble((Iterable) LocationSamples.this.getWeights());
            }

            @Override
            public Object invoke() {
                return compute();
            }
        }
        this.weightSum = LazyKt.lazy((Callback) new WeightSum());
        // Lazily computed weights divided by their sum.
        final class NormalizedWeights extends Lambda implements Callback {
            NormalizedWeights() {
                super(0);
            }

            public final List<Double> compute() {
                Iterable<Double> weightValues = (Iterable) LocationSamples.this.getWeights();
                // Capacity comes from the weight count, or 10 when the Iterable reports no size.
                // The result keeps the order of the weights.
                Collection<Double> normalized = (Collection) new ArrayList<>(CollectionUtils.collectionSizeOrDefault(weightValues, 10));
                for (Number weight : weightValues) {
                    // With weights 1.0 and 3.0 the results are 0.25 and 0.75. A zero total gives
                    // NaN or infinity under double division rather than an exception.
                    normalized.add(weight.doubleValue() / LocationSamples.this.getWeightSum());
                }
                return (List) normalized;
            }

            @Override
            public Object invoke() {
                return compute();
            }
        }
        this.normalizedWeights = LazyKt.lazy((Callback) new NormalizedWeights());
    }

    public final double getWeightSum() {
        // The first call runs WeightSum and caches the result. Kotlin's default lazy is
        // synchronized, so concurrent first callers all see one value.
        return ((Number) this.weightSum.getValue()).doubleValue();
    }

    public final List<Double> getWeights() {
        return this.weights;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof LocationSamples) && Intrinsics.areEqual(this.samples, ((LocationSamples) obj).samples) && Intrinsics.areEqual(this.weights, ((LocationSamples) obj).weights);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<SlCoordinate3D> list = this.samples;
        int i = 0;
        // The hash combines the two lists with the usual multiplier of 31, matching equals, which
        // compares the same two lists.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        List<Double> list3 = this.weights;
        if (list3 != null) {
            i = list3.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "LocationSamples(samples=" + this.samples + ", weights=" + this.weights + ")";
    }
}
