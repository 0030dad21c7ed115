/*
 * Collects debug records as a list of DebugLogEntry objects in one shared instance. getInstance
 * reaches that instance through a Kotlin Lazy over the Holder singleton. addEntry appends a fresh
 * entry and each setter writes one value into the newest entry, so a step is recorded by calling
 * addEntry first and the setters after it. All of this work goes through runIfEnabled, which runs
 * it at once on the calling thread and does nothing while the static enabled flag is false. Null
 * checks on object arguments run before that gate, so they fail even when logging is off.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;

public final class SLDebugLogger {
    /**
     * Class-wide switch read by runIfEnabled and isEnabled; it starts false, so by default no
     * entry is added and no value is written.
     */
    private static boolean enabled = false;

    static final class InstanceSupplier extends Lambda implements Callback {
        public static final InstanceSupplier INSTANCE = new InstanceSupplier();

        InstanceSupplier() {
            super(0);
        }

        public final SLDebugLogger create() {
            return Holder.INSTANCE.getInstance();
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    static final class Holder {
        public static final Holder INSTANCE = new Holder();

        private static final SLDebugLogger instance = new SLDebugLogger((DefaultConstructorMarker) null);

        private Holder() {
        }

        public final SLDebugLogger getInstance() {
            return instance;
        }
    }

    public static final Companion instance = new Companion((DefaultConstructorMarker) null);
    /**
     * The supplier returns Holder's instance, so every getInstance call sees the one object
     * created by Holder.
     */
    private static final Lazy INSTANCE_SUPPLIER = LazyKt.lazy((Callback) InstanceSupplier.INSTANCE);
    /**
     * Entries in the order addEntry appended them; the last one is the target of every setter.
     */
    private List<DebugLogEntry> entries = new ArrayList();

    public static final class Companion {
        static final KProperty[] INSTANCE_PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/senionlab/slutilities/util/SLDebugLogger;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SLDebugLogger getInstance() {
            Lazy supplier = SLDebugLogger.getInstance2();
            Companion companion = SLDebugLogger.instance;
            KProperty fieldAccessor = INSTANCE_PROPERTIES[0];
            return (SLDebugLogger) supplier.getValue();
        }
    }

    private SLDebugLogger() {
    }

    public SLDebugLogger(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Returns the live list, not a copy, so callers see later entries and can change the recorded
     * ones.
     */
    public static final List getEntries(SLDebugLogger logger) {
        return logger.entries;
    }

    /**
     * Runs the action synchronously, so the captured arguments are written before the setter
     * returns.
     */
    private final void runIfEnabled(Callback<Unit> action) {
        if (enabled) {
            action.invoke();
        }
    }

    /**
     * Static helper the local action classes use to reach the newest entry through the outer
     * instance.
     */
    public static final DebugLogEntry getLastEntry(SLDebugLogger logger) {
        return logger.lastEntry();
    }

    public static final Lazy getInstance2() {
        return INSTANCE_SUPPLIER;
    }

    /**
     * Shortcut to Companion.getInstance, which returns the same lazily created logger on every
     * call.
     */
    public static final SLDebugLogger getInstance() {
        return instance.getInstance();
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    private final DebugLogEntry lastEntry() {
        return CollectionUtils.last(this.entries);
    }

    /**
     * Appends an empty entry whose sensor and radio doubles start at NaN, ready for the setter
     * calls that follow.
     */
    public final void addEntry() {
        // Each setter wraps its work in a local Kotlin Lambda class whose invoke calls run() and
        // returns Unit, so it can be passed to runIfEnabled as a Callback.
        final class AddEntryAction extends Lambda implements Callback {
            AddEntryAction() {
                super(0);
            }

            public final void run() {
                DebugLogEntry entry = new DebugLogEntry();
                getEntries(SLDebugLogger.this).add(entry);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new AddEntryAction());
    }

    /**
     * Writes sensorX of the newest entry; an entry that never gets this call keeps NaN there.
     */
    public final void setSensorX(double value) {
        final class SetSensorXAction extends Lambda implements Callback {
            SetSensorXAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setSensorX(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetSensorXAction());
    }

    /**
     * Sets accelX and accelY of the newest entry in one gated call; accelZ has its own setter.
     */
    public final void setAccel(double x, double y) {
        final class SetAccelAction extends Lambda implements Callback {
            SetAccelAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setAccelX(x);
                getLastEntry(SLDebugLogger.this).setAccelY(y);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetAccelAction());
    }

    /**
     * An entry that skips this call keeps timestamp 0.
     */
    public final void setTimestamp(long value) {
        final class SetTimestampAction extends Lambda implements Callback {
            SetTimestampAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setTimestamp(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetTimestampAction());
    }

    /**
     * The null check runs before the enabled gate, so passing null fails whatever the flag is.
     */
    public final void setState(Vector2 state) {
        Intrinsics.checkNotNullParameter(state, "state");
        final class SetStateAction extends Lambda implements Callback {
            SetStateAction() {
                super(0);
            }

            public final void run() {
                // stores a copy so later changes to the caller's state are not logged
                getLastEntry(SLDebugLogger.this).setState(state.identity());
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetStateAction());
    }

    /**
     * Stored as passed, without the identity() call used in setState, so later changes to the
     * caller's matrix appear in the entry.
     */
    public final void setBiasLineState(Matrix2 biasLineState) {
        Intrinsics.checkNotNullParameter(biasLineState, "biasLineState");
        final class SetBiasLineStateAction extends Lambda implements Callback {
            SetBiasLineStateAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setBiasLineState(biasLineState);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetBiasLineStateAction());
    }

    /**
     * lastX has no NaN default, so an entry that skips this call reads 0.0.
     */
    public final void setLastX(double value) {
        final class SetLastXAction extends Lambda implements Callback {
            SetLastXAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setLastX(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetLastXAction());
    }

    /**
     * valid is false in a new entry until this is called.
     */
    public final void setValid(boolean value) {
        final class SetValidAction extends Lambda implements Callback {
            SetValidAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setValid(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetValidAction());
    }

    /**
     * The array reference is stored without copying, so writes the caller makes to it afterwards
     * show up in the logged entry.
     */
    public final void setHeadingBias(double[] headingBias) {
        Intrinsics.checkNotNullParameter(headingBias, "headingBias");
        final class SetHeadingBiasAction extends Lambda implements Callback {
            SetHeadingBiasAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setHeadingBias(headingBias);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetHeadingBiasAction());
    }

    /**
     * sensorY stays NaN in an entry that never gets this call.
     */
    public final void setSensorY(double value) {
        final class SetSensorYAction extends Lambda implements Callback {
            SetSensorYAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setSensorY(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetSensorYAction());
    }

    /**
     * Stored as passed, with no identity() call, so the entry shares this vector with the caller.
     */
    public final void setMeasurement(Vector2 measurement) {
        Intrinsics.checkNotNullParameter(measurement, "measurement");
        final class SetMeasurementAction extends Lambda implements Callback {
            SetMeasurementAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setMeasurement(measurement);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetMeasurementAction());
    }

    /**
     * Shares the matrix with the caller, like setBiasLineState.
     */
    public final void setBiasLineCovariance(Matrix2 biasLineCovariance) {
        Intrinsics.checkNotNullParameter(biasLineCovariance, "biasLineCovariance");
        final class SetBiasLineCovarianceAction extends Lambda implements Callback {
            SetBiasLineCovarianceAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setBiasLineCovariance(biasLineCovariance);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetBiasLineCovarianceAction());
    }

    /**
     * Shares the array with the caller; the entry does not copy the weights.
     */
    public final void setParticleWeights(double[] particleWeights) {
        Intrinsics.checkNotNullParameter(particleWeights, "particleWeights");
        final class SetParticleWeightsAction extends Lambda implements Callback {
            SetParticleWeightsAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setParticleWeights(particleWeights);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetParticleWeightsAction());
    }

    /**
     * sensorZ stays NaN when this is skipped for an entry.
     */
    public final void setSensorZ(double value) {
        final class SetSensorZAction extends Lambda implements Callback {
            SetSensorZAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setSensorZ(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetSensorZAction());
    }

    /**
     * gyroX stays NaN when this is skipped for an entry.
     */
    public final void setGyroX(double value) {
        final class SetGyroXAction extends Lambda implements Callback {
            SetGyroXAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setGyroX(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetGyroXAction());
    }

    /**
     * gyroY stays NaN when this is skipped for an entry.
     */
    public final void setGyroY(double value) {
        final class SetGyroYAction extends Lambda implements Callback {
            SetGyroYAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setGyroY(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetGyroYAction());
    }

    /**
     * gyroZ stays NaN when this is skipped for an entry.
     */
    public final void setGyroZ(double value) {
        final class SetGyroZAction extends Lambda implements Callback {
            SetGyroZAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setGyroZ(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetGyroZAction());
    }

    /**
     * accelZ stays NaN when this is skipped; setAccel does not touch it.
     */
    public final void setAccelZ(double value) {
        final class SetAccelZAction extends Lambda implements Callback {
            SetAccelZAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setAccelZ(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetAccelZAction());
    }

    /**
     * lastY reads 0.0 when this is skipped, not NaN.
     */
    public final void setLastY(double value) {
        final class SetLastYAction extends Lambda implements Callback {
            SetLastYAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setLastY(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetLastYAction());
    }

    /**
     * lastZ reads 0.0 when this is skipped, not NaN.
     */
    public final void setLastZ(double value) {
        final class SetLastZAction extends Lambda implements Callback {
            SetLastZAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setLastZ(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetLastZAction());
    }

    /**
     * lastHeading reads 0.0 when this is skipped, not NaN.
     */
    public final void setLastHeading(double value) {
        final class SetLastHeadingAction extends Lambda implements Callback {
            SetLastHeadingAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setLastHeading(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetLastHeadingAction());
    }

    /**
     * noiseX stays NaN when this is skipped for an entry.
     */
    public final void setNoiseX(double value) {
        final class SetNoiseXAction extends Lambda implements Callback {
            SetNoiseXAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setNoiseX(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetNoiseXAction());
    }

    /**
     * noiseY stays NaN when this is skipped for an entry.
     */
    public final void setNoiseY(double value) {
        final class SetNoiseYAction extends Lambda implements Callback {
            SetNoiseYAction() {
                super(0);
            }

            public final void run() {
                getLastEntry(SLDebugLogger.this).setNoiseY(value);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }
        }
        runIfEnabled((Callback) new SetNoiseYAction());
    }

    // Radio-update statistics (RadioParticleUpdater). Like the setters above they write to the
    // newest entry and do nothing while logging is disabled.

    public final void setHeadingBiasMean(double value) {
        // Unlike the setters above, this and the following ones pass a Java lambda instead of a
        // local Lambda class; headingBiasMean stays NaN if skipped.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setHeadingBiasMean(value);
            return Unit.INSTANCE;
        });
    }

    public final void setHeadingBiasVariance(double value) {
        // headingBiasVariance stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setHeadingBiasVariance(value);
            return Unit.INSTANCE;
        });
    }

    public final void setPrimaryBiasMean(double value) {
        // primaryBiasMean stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setPrimaryBiasMean(value);
            return Unit.INSTANCE;
        });
    }

    public final void setPrimaryBiasVariance(double value) {
        // primaryBiasVariance stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setPrimaryBiasVariance(value);
            return Unit.INSTANCE;
        });
    }

    public final void setSecondaryStdDevMean(double value) {
        // secondaryStdDevMean stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setSecondaryStdDevMean(value);
            return Unit.INSTANCE;
        });
    }

    public final void setSecondaryStdDevVariance(double value) {
        // secondaryStdDevVariance stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setSecondaryStdDevVariance(value);
            return Unit.INSTANCE;
        });
    }

    public final void setHasEnoughRadios(boolean value) {
        // hasEnoughRadios is false in a new entry, so skipping this call reads as not enough
        // radios.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setHasEnoughRadios(value);
            return Unit.INSTANCE;
        });
    }

    public final void setInitialLikelihood(double value) {
        // initialLikelihood stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setInitialLikelihood(value);
            return Unit.INSTANCE;
        });
    }

    public final void setLikelihood(Double value) {
        // No null check here: null is stored as is, and an entry that skips this call also holds
        // null rather than NaN.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setLikelihood(value);
            return Unit.INSTANCE;
        });
    }

    public final void setLocalReinitLikelihood(double value) {
        // localReinitLikelihood stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setLocalReinitLikelihood(value);
            return Unit.INSTANCE;
        });
    }

    public final void setFloorReinitLikelihood(double value) {
        // floorReinitLikelihood stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setFloorReinitLikelihood(value);
            return Unit.INSTANCE;
        });
    }

    public final void setGlobalReinitLikelihood(double value) {
        // globalReinitLikelihood stays NaN when this is skipped for an entry.
        runIfEnabled((Callback<Unit>) () -> {
            getLastEntry(SLDebugLogger.this).setGlobalReinitLikelihood(value);
            return Unit.INSTANCE;
        });
    }

    /**
     * Reports only the number of entries, not their values.
     */
    @Override
    public String toString() {
        return "SLDebugLogger{data.size()=" + this.entries.size() + "}";
    }
}
