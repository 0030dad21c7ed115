/*
 * A Kotlin property reference to the mapVersionId slot of
 * AndroidReloadBuildingMapEventRecord.Builder, passed to FieldValidator in validate. get reads the
 * bound Builder's slot through its static accessor, while getName, getOwner and getSignature
 * describe the property.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class MapVersionIdProperty
  extends PropertyReference0
{
  MapVersionIdProperty(AndroidReloadBuildingMapEventRecord.Builder builder)
  {
    super(builder);
  }
  
  @Override
  public Object get()
  {
    return AndroidReloadBuildingMapEventRecord.Builder.getMapVersionId((AndroidReloadBuildingMapEventRecord.Builder)receiver);
  }
  
  @Override
  public KDeclarationContainer getOwner()
  {
    return Reflection.getOrCreateKotlinClass(AndroidReloadBuildingMapEventRecord.Builder.class);
  }
  
  @Override
  public String getName()
  {
    return "mapVersionId";
  }
  
  @Override
  public String getSignature()
  {
    return "getMapVersionId()Ljava/lang/String;";
  }
}
