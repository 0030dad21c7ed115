/*
 * A Kotlin property reference to the logRecordTime slot of
 * AndroidReloadBuildingMapEventRecord.Builder, handed to FieldValidator in validate. get reads the
 * bound Builder through its static accessor, while getName, getOwner and getSignature describe the
 * property.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;

final class LogRecordTimeProperty3
  extends PropertyReference0
{
  LogRecordTimeProperty3(AndroidReloadBuildingMapEventRecord.Builder builder)
  {
    // The Builder becomes the bound receiver that get casts back.
    super(builder);
  }
  
  @Override
  public Object get()
  {
    return AndroidReloadBuildingMapEventRecord.Builder.getLogRecordTime((AndroidReloadBuildingMapEventRecord.Builder)receiver);
  }
  
  @Override
  public KDeclarationContainer getOwner()
  {
    return Reflection.getOrCreateKotlinClass(AndroidReloadBuildingMapEventRecord.Builder.class);
  }
  
  @Override
  public String getName()
  {
    return "logRecordTime";
  }
  
  @Override
  public String getSignature()
  {
    return "getLogRecordTime()Lcom/senionlab/slutilities/type/datarecord/LogRecordTime;";
  }
}
