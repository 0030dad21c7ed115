/*
 * Acts as a Kotlin no-argument property reference bound to one
 * AndroidNativeLocationStateRecordAdapter, so validate can pass the adapter's logRecordTime field
 * as a named, readable property. get() reads the field through the adapter's public static
 * accessor because the field itself is private.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

// Kotlin property reference and accessor instance.

final class LogRecordTimeProperty2 extends PropertyReference0 {

    LogRecordTimeProperty2(AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter adapter) {
        super(adapter);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(com.sellaren.ips.internal.obfuscated.AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter.class);
    }

    @Override
    public String getName() {
        return "logRecordTime";
    }

    @Override
    public String getSignature() {
        // The getter descriptor is returned as a fixed string and is not checked against the
        // adapter here.
        return "getLogRecordTime()Lcom/senionlab/slutilities/type/datarecord/LogRecordTime;";
    }

    @Override
    public Object get() {
        // receiver holds the adapter given to the constructor as an Object, so it is cast back
        // before the static accessor reads its field.
        return AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter.getLogRecordTime((AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter) receiver);
    }
}
