/*
 * Wraps the Builder's speed field in a Kotlin property reference bound to one Builder, so
 * Builder.validate can pass the field's name along with its value to FieldNullChecker.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class SpeedProperty extends PropertyReference0 {

    SpeedProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "speed";
    }

    @Override
    public String getSignature() {
        return "getSpeed()Ljava/lang/Float;";
    }

    @Override
    public Object get() {
        // Reads through the Builder's static getter, so the result stays null until readField has
        // seen a "speed" field.
        return AndroidNativeLocation.Builder.getSpeed((AndroidNativeLocation.Builder) receiver);
    }

}
