/*
 * Kotlin property reference to the hasAltitude flag of one AndroidNativeLocation.Builder, which
 * the constructor passes to PropertyReference0 as the receiver. get() casts the receiver back and
 * reads the value through the static getHasAltitude accessor. The other overrides supply the owner
 * class, the property name and the signature of its Boolean getter.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class HasAltitudeProperty extends PropertyReference0 {
    HasAltitudeProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "hasAltitude";
    }

    @Override
    public String getSignature() {
        return "getHasAltitude()Ljava/lang/Boolean;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getHasAltitude((AndroidNativeLocation.Builder) this.receiver);
    }
}
