/*
 * Provides a named reference to the logRecordTime field of
 * AndroidSwitchBuildingMapEventRecordBuilder for use in that builder's validate. getName gives the
 * field name, and get reads the current value through the builder's static accessor on the builder
 * bound in the constructor.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class LogRecordTimeProperty4 extends PropertyReference0
{
    LogRecordTimeProperty4(final AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder builder) {
        super(builder);
    }
    
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.class);
    }
    
    @Override
    public String getName() {
        return "logRecordTime";
    }
    
    @Override
    public String getSignature() {
        // Describes the accessor's method descriptor for reflection.
        return "getLogRecordTime()Lcom/senionlab/slutilities/type/datarecord/LogRecordTime;";
    }
    
    @Override
    public Object get() {
        // The receiver is the builder passed to the constructor, so each call sees the field's
        // value at that moment, not at construction time.
        return AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.getLogRecordTime((AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder)this.receiver);
    }
}
