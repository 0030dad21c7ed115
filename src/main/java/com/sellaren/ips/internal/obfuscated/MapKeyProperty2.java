/*
 * Named reference to the mapKey field of AndroidSwitchBuildingMapEventRecordBuilder, passed
 * together with the field's value to FieldNullChecker in validate; get reads the current value
 * through the builder's static getMapKey accessor.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class MapKeyProperty2 extends PropertyReference0
{
    MapKeyProperty2(final AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder builder) {
        super(builder);
    }
    
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.class);
    }
    
    @Override
    public String getName() {
        return "mapKey";
    }
    
    @Override
    public String getSignature() {
        return "getMapKey()Ljava/lang/String;";
    }
    
    @Override
    public Object get() {
        // Reads the value at call time from the builder bound in the constructor.
        return AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.getMapKey((AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder)this.receiver);
    }
}
