/*
 * Records a building-map reload event: a log time plus a map key and a map version id, all three
 * required and non-null. toJson passes the record to a new Builder, which writes the nested time
 * object and the two strings. On input, readField stores each recognised key, validate checks all
 * three through FieldValidator with property-reference objects for each field, and build creates
 * the record. The Builder's static getters are what those property references call to read its
 * private slots.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty0;

import java.io.IOException;

public final class AndroidReloadBuildingMapEventRecord
  implements PositioningEvent
{
  public static final AndroidReloadBuildingMapEventRecord.Companion Companion = new AndroidReloadBuildingMapEventRecord.Companion(null);
  private static final AndroidEventType recordType = AndroidEventType.ANDROID_RELOAD_BUILDING_MAP_EVENT;
  private final LogRecordTime logRecordTime;
  private final String mapKey;
  private final String mapVersionId;
  
  public AndroidReloadBuildingMapEventRecord(LogRecordTime logRecordTime, String mapKey, String mapVersionId)
  {
    Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
    Intrinsics.checkNotNullParameter(mapKey, "mapKey");
    Intrinsics.checkNotNullParameter(mapVersionId, "mapVersionId");
    this.logRecordTime = logRecordTime;
    this.mapKey = mapKey;
    this.mapVersionId = mapVersionId;
  }
  
  @Override
  public AndroidEventType getRecordType()
  {
    return recordType;
  }
  
  @Override
  public void toJson(JsonWriter2 jg)
    throws IOException
  {
    Intrinsics.checkNotNullParameter(jg, "jg");
    new Builder().write(jg, this);
  }
  
  public LogRecordTime getLogRecordTime()
  {
    return this.logRecordTime;
  }
  
  public final String getMapKey()
  {
    return this.mapKey;
  }
  
  public final String getMapVersionId()
  {
    return this.mapVersionId;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this != paramObject) {
      if (paramObject instanceof AndroidReloadBuildingMapEventRecord)
      {
        AndroidReloadBuildingMapEventRecord other = (AndroidReloadBuildingMapEventRecord)paramObject;
        // All three fields take part in equality, matching the three-term hash below.
        if (Intrinsics.areEqual(getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(this.mapKey, other.mapKey) && Intrinsics.areEqual(this.mapVersionId, other.mapVersionId)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    LogRecordTime time = getLogRecordTime();
    int i = (time != null ? time.hashCode() : 0) * 31;
    String str = this.mapKey;
    // Hash chain: ((31 * hash(time)) + hash(mapKey)) * 31 + hash(mapVersionId).
    int k = (i + (str != null ? str.hashCode() : 0)) * 31;
    String version = this.mapVersionId;
    return k + (version != null ? version.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return "AndroidReloadBuildingMapEventRecord(logRecordTime=" + getLogRecordTime() + ", mapKey=" + this.mapKey + ", mapVersionId=" + this.mapVersionId + ")";
  }
  
  public static final class Builder
    extends JsonTypeAdapter
  {
    private LogRecordTime logRecordTime;
    private String mapKey;
    private String mapVersionId;
    
    /**
     * Static accessors that read a given Builder's private slot. LogRecordTimeProperty3,
     * MapKeyProperty and MapVersionIdProperty call them from get().
     */
    public static final LogRecordTime getLogRecordTime(Builder builder)
    {
      return builder.logRecordTime;
    }
    
    public static final String getMapKey(Builder builder)
    {
      return builder.mapKey;
    }
    
    public static final String getMapVersionId(Builder builder)
    {
      return builder.mapVersionId;
    }
    
    public AndroidReloadBuildingMapEventRecord build()
    {
      // Unset slots trigger Intrinsics.throwNpe, so a Builder should pass validate before build.
      LogRecordTime localLogRecordTime = this.logRecordTime;
      if (localLogRecordTime == null) {
        Intrinsics.throwNpe();
      }
      String str1 = this.mapKey;
      if (str1 == null) {
        Intrinsics.throwNpe();
      }
      String str2 = this.mapVersionId;
      if (str2 == null) {
        Intrinsics.throwNpe();
      }
      return new AndroidReloadBuildingMapEventRecord(localLogRecordTime, str1, str2);
    }
    
    @Override
    public void write(JsonWriter2 jg, JsonModel record)
      throws IOException
    {
      write(jg, (AndroidReloadBuildingMapEventRecord)record);
    }
    
    public void write(JsonWriter2 jg, AndroidReloadBuildingMapEventRecord obj)
      throws IOException
    {
      Intrinsics.checkNotNullParameter(jg, "jg");
      Intrinsics.checkNotNullParameter(obj, "obj");
      jg.writeObjectFieldStart("logRecordTime");
      new LogRecordTime.LogRecordTimeBuilder().write(jg, obj.getLogRecordTime());
      jg.writeEndObject();
      // Both strings are written as flat fields after the nested time object closes.
      jg.writeStringField("mapKey", obj.getMapKey());
      jg.writeStringField("mapVersionId", obj.getMapVersionId());
    }
    
    @Override
    public boolean readField(String namefield, JsonReader2 jp)
      throws ServiceException, JsonException, IOException
    {
      Intrinsics.checkNotNullParameter(namefield, "namefield");
      Intrinsics.checkNotNullParameter(jp, "jp");
      if (Intrinsics.areEqual(namefield, "logRecordTime")) {
        this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
      } else if (Intrinsics.areEqual(namefield, "mapKey")) {
        // Both strings are read with getValueAsString and stored as returned.
        this.mapKey = jp.getValueAsString();
      } else {
        if (!Intrinsics.areEqual(namefield, "mapVersionId")) {
          return false;
        }
        this.mapVersionId = jp.getValueAsString();
      }
      return true;
    }
    
    @Override
    public void validate()
    {
      // Each check passes the field's current value together with a property reference bound to
      // this Builder. The reference carries the field's name and a getter for FieldValidator to
      // use.
      Builder builder = this;
      FieldValidator.INSTANCE.checkFieldPresent(this.logRecordTime, (KProperty0)new LogRecordTimeProperty3(builder));
      FieldValidator.INSTANCE.checkFieldPresent(this.mapKey, (KProperty0)new MapKeyProperty(builder));
      FieldValidator.INSTANCE.checkFieldPresent(this.mapVersionId, (KProperty0)new MapVersionIdProperty(builder));
    }
    
    @Override
    public JsonTypeAdapter<AndroidReloadBuildingMapEventRecord> newAdapter()
    {
      // A new, empty Builder is returned per adapter.
      return (JsonTypeAdapter)new AndroidReloadBuildingMapEventRecord.Builder();
    }
    
    @Override
    public JsonModel createResult()
    {
      return build();
    }
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
