/*
 * Kotlin property reference to the bearing of one AndroidNativeLocation.Builder, which the
 * constructor passes to PropertyReference0 as the receiver. get() casts the receiver back and
 * reads the value through the static getBearing accessor. The other overrides supply the owner
 * class, the property name and the signature of its Float getter.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class BearingProperty extends PropertyReference0 {
    BearingProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "bearing";
    }

    @Override
    public String getSignature() {
        return "getBearing()Ljava/lang/Float;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getBearing((AndroidNativeLocation.Builder) this.receiver);
    }
}
