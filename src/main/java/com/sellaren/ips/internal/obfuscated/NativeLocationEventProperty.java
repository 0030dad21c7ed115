/*
 * Acts as a Kotlin no-argument property reference bound to one
 * AndroidNativeLocationStateRecordAdapter, so validate can pass the adapter's
 * nativeLocationEventType field as a named, readable property. get() reads it through the
 * adapter's public static accessor, since the field is private.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

// Kotlin property reference and accessor instance.

final class NativeLocationEventProperty extends PropertyReference0 {

    NativeLocationEventProperty(AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter adapter) {
        super(adapter);
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(com.sellaren.ips.internal.obfuscated.AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter.class);
    }

    @Override
    public String getName() {
        // The name matches the JSON key nativeLocationEvent, not the Java field name
        // nativeLocationEventType.
        return "nativeLocationEvent";
    }

    @Override
    public String getSignature() {
        return "getNativeLocationEvent()Lcom/senionlab/slutilities/type/AndroidNativeLocationEventType;";
    }

    @Override
    public Object get() {
        // receiver is the adapter given to the constructor, stored as an Object, so it is cast
        // back before its field is read.
        return AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter.getNativeLocationEventType((AndroidNativeLocationStateRecord.AndroidNativeLocationStateRecordAdapter) receiver);
    }
}
