/*
 * Pairs a log time with a position-variability state and maps the pair to and from JSON, where the
 * state travels as its label. The record rejects null arguments and is immutable. Builder.write
 * emits the nested logRecordTime object and the label. On input, readField routes each key through
 * a string switch, validate requires both keys, and build creates the record, with
 * PositionVariability.Companion.fromLabel converting the label back.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class AndroidPositionVariabilityStateRecord
  implements PositioningEvent
{
  public static final AndroidPositionVariabilityStateRecord.Companion Companion = new AndroidPositionVariabilityStateRecord.Companion(null);
  private static final AndroidEventType recordType = AndroidEventType.ANDROID_POSITION_VARIABILITY_STATE;
  private final LogRecordTime logRecordTime;
  private final PositionVariability positionVariabilityState;
  
  public AndroidPositionVariabilityStateRecord(LogRecordTime logRecordTime, PositionVariability positionVariabilityState)
  {
    Intrinsics.checkNotNullParameter(logRecordTime, "logRecordTime");
    Intrinsics.checkNotNullParameter(positionVariabilityState, "positionVariabilityState");
    this.logRecordTime = logRecordTime;
    this.positionVariabilityState = positionVariabilityState;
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
  
  public final PositionVariability getPositionVariabilityState()
  {
    return this.positionVariabilityState;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this != paramObject) {
      if (paramObject instanceof AndroidPositionVariabilityStateRecord)
      {
        AndroidPositionVariabilityStateRecord other = (AndroidPositionVariabilityStateRecord)paramObject;
        // Equality uses the time and the state, the same two fields that hashCode combines.
        if (Intrinsics.areEqual(getLogRecordTime(), other.getLogRecordTime()) && Intrinsics.areEqual(this.positionVariabilityState, other.positionVariabilityState)) {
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
    // The hash is 31 * hash(time) + hash(state).
    PositionVariability localPositionVariability = this.positionVariabilityState;
    return i + (localPositionVariability != null ? localPositionVariability.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    return "AndroidPositionVariabilityStateRecord(logRecordTime=" + getLogRecordTime() + ", positionVariabilityState=" + this.positionVariabilityState + ")";
  }
  
  public static final class Builder
    extends JsonTypeAdapter
  {
    private LogRecordTime logRecordTime;
    private PositionVariability positionVariabilityState;
    
    public AndroidPositionVariabilityStateRecord build()
      throws JsonException
    {
      // An unset slot triggers Intrinsics.throwNpe. Running validate first reports which field is
      // missing.
      LogRecordTime localLogRecordTime = this.logRecordTime;
      if (localLogRecordTime == null) {
        Intrinsics.throwNpe();
      }
      PositionVariability localPositionVariability = this.positionVariabilityState;
      if (localPositionVariability == null) {
        Intrinsics.throwNpe();
      }
      return new AndroidPositionVariabilityStateRecord(localLogRecordTime, localPositionVariability);
    }
    
    @Override
    public void write(JsonWriter2 jg, JsonModel record)
      throws PayloadItem, IOException
    {
      write(jg, (AndroidPositionVariabilityStateRecord)record);
    }
    
    public void write(JsonWriter2 jg, AndroidPositionVariabilityStateRecord obj)
      throws PayloadItem, IOException
    {
      Intrinsics.checkNotNullParameter(jg, "jg");
      Intrinsics.checkNotNullParameter(obj, "obj");
      jg.writeObjectFieldStart("logRecordTime");
      new LogRecordTime.LogRecordTimeBuilder().write(jg, obj.getLogRecordTime());
      jg.writeEndObject();
      // The state is written as its label, which fromLabel in readField converts back.
      jg.writeStringField("positionVariabilityState", obj.getPositionVariabilityState().getLabel());
    }
    
    @Override
    public boolean readField(String namefield0, JsonReader2 jp)
      throws RequestException, IOException, JsonException, ServiceException
    {
      Intrinsics.checkNotNullParameter(namefield0, "namefield0");
      Intrinsics.checkNotNullParameter(jp, "jp");
      // Dispatches on String.hashCode and then confirms with equals, because different strings can
      // share a hash. A key that matches a case's hash but not its text breaks out of the switch
      // and returns false.
      switch (namefield0.hashCode())
      {
      default: 
        return false;
      case 2146491682: 
        if (namefield0.equals("logRecordTime"))
        {
          this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
          return true;
        }
        break;
      case -2065354766: 
        if (namefield0.equals("positionVariabilityState"))
        {
          PositionVariability.Companion localCompanion = PositionVariability.Companion;
          String str = jp.getText();
          // A null text from the reader throws NullPointerException here, before fromLabel is
          // called.
          Intrinsics.checkNotNullExpressionValue(str, "jp.text");
          this.positionVariabilityState = localCompanion.fromLabel(str);
          return true;
        }
        break;
      }
      return false;
    }
    
    @Override
    public void validate()
      throws JsonException, ServiceException
    {
      // The time is checked before the state, so it is the one reported when both are missing.
      if (this.logRecordTime == null) {
        throw new MissingFieldException("logRecordTime field is missing");
      }
      if (this.positionVariabilityState == null) {
        throw new MissingFieldException("positionVariabilityState field is missing");
      }
    }
    
    @Override
    public JsonTypeAdapter<AndroidPositionVariabilityStateRecord> newAdapter()
    {
      return (JsonTypeAdapter)new AndroidPositionVariabilityStateRecord.Builder();
    }
    
    @Override
    public JsonModel createResult()
      throws JsonException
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
