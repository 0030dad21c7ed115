package com.sellaren.ips.internal.obfuscated;

/**
 * Property reference to the builder's mapKey, used so that validate can name that field.
 */
final class MapKeyProperty
  extends BoundPropertyReference
{
  MapKeyProperty(AndroidReloadBuildingMapEventRecord.Builder builder)
  {
    super(builder);
  }
  
  @Override
  public Object get()
  {
    return AndroidReloadBuildingMapEventRecord.Builder.getMapKey((AndroidReloadBuildingMapEventRecord.Builder)receiver);
  }
  
  @Override
  public ReflectedType getOwner()
  {
    return Reflection2.getOrCreateClass(AndroidReloadBuildingMapEventRecord.Builder.class);
  }
  
  @Override
  public String getName()
  {
    return "mapKey";
  }
  
  @Override
  public String getSignature()
  {
    // Descriptor of the getter. It must keep matching the getter's name and String return type.
    return "getMapKey()Ljava/lang/String;";
  }
}
