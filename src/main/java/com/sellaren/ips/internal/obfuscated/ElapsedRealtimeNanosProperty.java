/*
 * Kotlin property reference to the elapsedRealtimeNanos of one AndroidNativeLocation.Builder,
 * which the constructor passes to PropertyReference0 as the receiver. get() casts the receiver
 * back and reads the value through the static getElapsedRealtimeNanos accessor. The other
 * overrides supply the owner class, the property name and the signature of its Long getter.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class ElapsedRealtimeNanosProperty extends PropertyReference0 {
    ElapsedRealtimeNanosProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "elapsedRealtimeNanos";
    }

    @Override
    public String getSignature() {
        return "getElapsedRealtimeNanos()Ljava/lang/Long;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getElapsedRealtimeNanos((AndroidNativeLocation.Builder) this.receiver);
    }
}
