/*
 * Provides one shared logger that forwards text messages to an optional string consumer. The
 * instance is built by Holder's static initializer and reached through a Kotlin Lazy whose
 * supplier returns that Holder instance, so Companion.getInstance returns the same object on every
 * call. log passes a message on only when the logger field holds a consumer.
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

public final class GuiDebugLogger {

    /**
     * Supplier handed to lazy(); invoke returns the Holder singleton rather than building a new
     * logger.
     */
    static final class InstanceSupplier extends Lambda implements Callback {
        public static final InstanceSupplier INSTANCE = new InstanceSupplier();

        InstanceSupplier() {
            super(0);
        }

        public final GuiDebugLogger create() {
            return Holder.INSTANCE.getInstance();
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    static final class Holder {
        public static final Holder INSTANCE = new Holder();

        private static final GuiDebugLogger instance = new GuiDebugLogger((DefaultConstructorMarker) null);

        private Holder() {
        }

        public final GuiDebugLogger getInstance() {
            return instance;
        }
    }

    public static final Companion instance = new Companion((DefaultConstructorMarker) null);
    /**
     * Both names refer to the same Companion object.
     */
    public static final Companion Companion = instance;
    /**
     * lazy() with only an initializer uses synchronized initialization, so the supplier runs at
     * most once even when first calls race.
     */
    private static final Lazy INSTANCE_SUPPLIER = LazyKt.lazy((Callback) InstanceSupplier.INSTANCE);
    private StringConsumer logger;

    public static final class Companion {
        static final KProperty[] INSTANCE_PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/senionlab/slutilities/util/GuiDebugLogger;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final GuiDebugLogger getInstance() {
            Lazy supplier = GuiDebugLogger.getInstance2();
            Companion companion = GuiDebugLogger.instance;
            KProperty fieldAccessor = INSTANCE_PROPERTIES[0];
            return (GuiDebugLogger) supplier.getValue();
        }
    }

    private GuiDebugLogger() {
    }

    public GuiDebugLogger(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final Lazy getInstance2() {
        return INSTANCE_SUPPLIER;
    }

    /**
     * Returns Unit.INSTANCE when the message reached the consumer and null when none is set, so a
     * caller can tell whether it was delivered; a null msg fails the Kotlin null check first.
     */
    public final Unit log(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (this.logger != null) {
            this.logger.accept(msg);
            return Unit.INSTANCE;
        }
        Unit unit = null;
        return unit;
    }
}
