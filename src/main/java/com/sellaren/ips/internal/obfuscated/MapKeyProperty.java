/*
 * A Kotlin property reference to the mapKey slot of AndroidReloadBuildingMapEventRecord.Builder,
 * used by validate's FieldValidator check. get reads the bound Builder through its static
 * accessor, and the other overrides name and locate the property.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class MapKeyProperty
  extends PropertyReference0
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
  public KDeclarationContainer getOwner()
  {
    return Reflection.getOrCreateKotlinClass(AndroidReloadBuildingMapEventRecord.Builder.class);
  }
  
  @Override
  public String getName()
  {
    return "mapKey";
  }
  
  @Override
  public String getSignature()
  {
    return "getMapKey()Ljava/lang/String;";
  }
}
