/*
 * Wraps the Builder's logRecordTime field in a Kotlin property reference bound to one Builder, so
 * Builder.validate can pass the field's name along with its value to FieldNullChecker.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class LogRecordTimeProperty extends PropertyReference0 {

    LogRecordTimeProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "logRecordTime";
    }

    @Override
    public String getSignature() {
        return "getLogRecordTime()Lcom/senionlab/slutilities/type/datarecord/LogRecordTime;";
    }

    @Override
    public Object get() {
        // Reads through the Builder's static getter, so the result stays null until readField has
        // parsed a "logRecordTime" object.
        return AndroidNativeLocation.Builder.getLogRecordTime((AndroidNativeLocation.Builder) receiver);
    }

}
