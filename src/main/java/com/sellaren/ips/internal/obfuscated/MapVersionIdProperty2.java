package com.sellaren.ips.internal.obfuscated;

/**
 * Property reference to the builder's mapVersionId, used to name that field in the null check.
 */
final class MapVersionIdProperty2 extends BoundPropertyReference
{
    MapVersionIdProperty2(final AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder builder) {
        super(builder);
    }
    
    @Override
    public ReflectionOwner getOwner() {
        return Reflection2.getKotlinClass(AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.class);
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
        return AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder.getMapVersionId((AndroidSwitchBuildingMapEventRecord.AndroidSwitchBuildingMapEventRecordBuilder)this.receiver);
    }
}
