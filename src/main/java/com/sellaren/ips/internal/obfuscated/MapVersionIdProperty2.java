/*
 * Named reference to the mapVersionId field of AndroidSwitchBuildingMapEventRecordBuilder, passed
 * together with the field's value to FieldNullChecker in validate; get reads the current value
 * through the builder's static getMapVersionId accessor.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class MapVersionIdProperty2 extends PropertyReference0
{
    MapVersionIdProperty2(final AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder builder) {
        super(builder);
    }
    
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.class);
    }
    
    @Override
    public String getName() {
        return "mapVersionId";
    }
    
    @Override
    public String getSignature() {
        return "getMapVersionId()Ljava/lang/String;";
    }
    
    @Override
    public Object get() {
        // Reads the value at call time from the builder bound in the constructor.
        return AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.getMapVersionId((AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder)this.receiver);
    }
}
