/*
 * Kotlin property reference to the hasBearing flag of one AndroidNativeLocation.Builder, which the
 * constructor passes to PropertyReference0 as the receiver. get() casts the receiver back and
 * reads the value through the static getHasBearing accessor. The other overrides supply the owner
 * class, the property name and the signature of its Boolean getter.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class HasBearingProperty extends PropertyReference0 {
    HasBearingProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "hasBearing";
    }

    @Override
    public String getSignature() {
        return "getHasBearing()Ljava/lang/Boolean;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getHasBearing((AndroidNativeLocation.Builder) this.receiver);
    }
}
