/*
 * Extends a 3D coordinate with navigation-filter output: position standard deviation, heading,
 * location and filter status, motion type and availability, all tied to a log time. Arguments are
 * not null-checked at construction. Builder.write emits the nested time object, lets the
 * coordinate write its own fields, then writes the numbers and the enum names or labels. Reading
 * fills the Builder per key through readField; validate checks the required keys, and build
 * assembles the record. locationAvailability is optional on input and defaults to UNKNOWN.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class AndroidNavLocation
  extends SlCoordinate3D
  implements PositioningEvent
{
  public static final AndroidEventType recordType = AndroidEventType.ANDROID_NAV_LOCATION;
  /**
   * Left out of equals and hashCode, so two locations with identical values but different log
   * times compare equal.
   */
  private LogRecordTime logRecordTime;
  private final Double posStdDev;
  private final Double heading;
  private final LocationStatus locationStatus;
  private final PositioningSource navFilterStatus;
  private final MovementType motionStatus;
  /**
   * Also left out of equals and hashCode; it appears only in toString and in the JSON output.
   */
  private final AvailabilityState locationAvailability;
  
  public AndroidNavLocation(LogRecordTime paramLogRecordTime, SlCoordinate3D paramSlCoordinate3D, Double paramDouble1, Double paramDouble2, LocationStatus paramLocationStatus, PositioningSource paramPositioningSource, MovementType paramMovementType, AvailabilityState paramAvailabilityState)
  {
    // The coordinate part is handed to the parent constructor. None of the arguments are
    // null-checked in this class.
    super(paramSlCoordinate3D);
    this.logRecordTime = paramLogRecordTime;
    this.posStdDev = paramDouble1;
    this.heading = paramDouble2;
    this.locationStatus = paramLocationStatus;
    this.navFilterStatus = paramPositioningSource;
    this.motionStatus = paramMovementType;
    this.locationAvailability = paramAvailabilityState;
  }
  
  @Override
  public AndroidEventType getRecordType()
  {
    return recordType;
  }
  
  @Override
  public void toJson(JsonWriter2 paramJsonWriter2)
    throws PayloadItem, IOException
  {
    new Builder().write(paramJsonWriter2, this);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    // The coordinate is compared through super.equals first, then the exact runtime class must
    // match, so a subclass instance is never equal to a plain AndroidNavLocation. heading and
    // posStdDev use null-aware Double equality; the enums are compared by identity.
    if (this == paramObject) {
      return true;
    }
    if (!super.equals(paramObject)) {
      return false;
    }
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    AndroidNavLocation other = (AndroidNavLocation)paramObject;
    if (this.heading == null)
    {
      if (other.heading != null) {
        return false;
      }
    }
    else if (!this.heading.equals(other.heading)) {
      return false;
    }
    if (this.locationStatus != other.locationStatus) {
      return false;
    }
    if (this.motionStatus != other.motionStatus) {
      return false;
    }
    if (this.navFilterStatus != other.navFilterStatus) {
      return false;
    }
    if (this.posStdDev == null)
    {
      if (other.posStdDev != null) {
        return false;
      }
    }
    else if (!this.posStdDev.equals(other.posStdDev)) {
      return false;
    }
    return true;
  }
  
  public SlCoordinate3D toCoordinate()
  {
    // Rebuilds a plain SlCoordinate3D from the inherited latitude, longitude and floorNumber. This
    // lets write serialize just the coordinate part through that class's own toJson.
    return new SlCoordinate3D(this.latitude, this.longitude, this.floorNumber);
  }
  
  @Override
  public int hashCode()
  {
    // Folds the parent hash and the same five fields that equals compares, using multiplier 31.
    // Leaving out logRecordTime and locationAvailability keeps the hash consistent with equals.
    int result = 31 * super.hashCode();
    result = (result + (this.heading == null ? 0 : this.heading.hashCode())) * 31;
    result = (result + (this.locationStatus == null ? 0 : this.locationStatus.hashCode())) * 31;
    result = (result + (this.motionStatus == null ? 0 : this.motionStatus.hashCode())) * 31;
    result = (result + (this.navFilterStatus == null ? 0 : this.navFilterStatus.hashCode())) * 31;
    return result + (this.posStdDev != null ? this.posStdDev.hashCode() : 0);
  }
  
  @Override
  public String toString()
  {
    // Prints only this class's own fields; the inherited coordinate is not included.
    return "AndroidNavLocation{logRecordTime=" + this.logRecordTime + ", posStdDev=" + this.posStdDev + ", heading=" + this.heading + ", locationStatus=" + this.locationStatus + ", navFilterStatus=" + this.navFilterStatus + ", motionStatus=" + this.motionStatus + ", locationAvailability=" + this.locationAvailability + "}";
  }
  
  public static class Builder
    extends JsonTypeAdapter
  {
    /**
     * Every slot starts null so validate can tell which keys were absent. locationAvailability
     * instead starts at UNKNOWN and is not checked by validate.
     */
    private Double latitude = null;
    private Double longitude = null;
    private FloorNumber floorNr = null;
    private LogRecordTime logRecordTime = null;
    private Double posStdDev = null;
    private Double heading = null;
    private LocationStatus locationStatus = null;
    private PositioningSource navFilterStatus = null;
    private MovementType motionStatus = null;
    private AvailabilityState locationAvailability = AvailabilityState.UNKNOWN;
    
    public AndroidNavLocation build()
      throws JsonException
    {
      // latitude and longitude are unboxed directly, so calling build before validate with either
      // one missing throws NullPointerException. The other fields pass through unchanged and may
      // be null.
      return new AndroidNavLocation(this.logRecordTime, new SlCoordinate3D(this.latitude.doubleValue(), this.longitude.doubleValue(), this.floorNr), this.posStdDev, this.heading, this.locationStatus, this.navFilterStatus, this.motionStatus, this.locationAvailability);
    }
    
    @Override
    public JsonModel createResult()
      throws JsonException
    {
      return build();
    }
    
    @Override
    public void write(JsonWriter2 paramJsonWriter2, JsonModel paramRecord)
      throws PayloadItem, IOException
    {
      write(paramJsonWriter2, (AndroidNavLocation)paramRecord);
    }
    
    public void write(JsonWriter2 paramJsonWriter2, AndroidNavLocation paramAndroidNavLocation)
      throws PayloadItem, IOException
    {
      // The nested time object is opened here and closed after the LogRecordTime builder writes
      // into it.
      paramJsonWriter2.writeObjectFieldStart("logRecordTime");
      new LogRecordTime.LogRecordTimeBuilder().write(paramJsonWriter2, paramAndroidNavLocation.logRecordTime);
      paramJsonWriter2.writeEndObject();
      // The coordinate writes its own fields through toJson. readField reads latitude, longitude
      // and floorNr back at this same level.
      paramAndroidNavLocation.toCoordinate().toJson(paramJsonWriter2);
      // Every value written from here on must be non-null, because each is unboxed or dereferenced
      // directly.
      paramJsonWriter2.writeNumberField("posStdDev", paramAndroidNavLocation.posStdDev.doubleValue());
      paramJsonWriter2.writeNumberField("heading", paramAndroidNavLocation.heading.doubleValue());
      // locationStatus and motionStatus are written as enum constant names and read back with
      // valueOf. navFilterStatus and locationAvailability use getValue and getLabel, paired with
      // fromString on input.
      paramJsonWriter2.writeStringField("locationStatus", paramAndroidNavLocation.locationStatus.name());
      paramJsonWriter2.writeStringField("navFilterStatus", paramAndroidNavLocation.navFilterStatus.getValue());
      paramJsonWriter2.writeStringField("motionStatus", paramAndroidNavLocation.motionStatus.name());
      paramJsonWriter2.writeStringField("locationAvailability", paramAndroidNavLocation.locationAvailability.getLabel());
    }
    
    @Override
    public boolean readField(String paramString, JsonReader2 paramJsonReader2)
      throws RequestException, IOException, JsonException, ServiceException
    {
      // Unknown keys return false. valueOf throws IllegalArgumentException when the status text
      // matches no constant.
      if ("logRecordTime".equals(paramString)) {
        this.logRecordTime = (LogRecordTime)new LogRecordTime.LogRecordTimeBuilder().readObject(paramJsonReader2);
      } else if ("latitude".equals(paramString)) {
        this.latitude = Double.valueOf(paramJsonReader2.getDoubleValue());
      } else if ("longitude".equals(paramString)) {
        this.longitude = Double.valueOf(paramJsonReader2.getDoubleValue());
      } else if ("floorNr".equals(paramString)) {
        // The floor is read as an int and wrapped in a FloorNumber.
        this.floorNr = new FloorNumber(paramJsonReader2.getIntValue());
      } else if ("posStdDev".equals(paramString)) {
        this.posStdDev = Double.valueOf(paramJsonReader2.getDoubleValue());
      } else if ("heading".equals(paramString)) {
        this.heading = Double.valueOf(paramJsonReader2.getDoubleValue());
      } else if ("locationStatus".equals(paramString)) {
        this.locationStatus = LocationStatus.valueOf(paramJsonReader2.getText());
      } else if ("navFilterStatus".equals(paramString)) {
        this.navFilterStatus = PositioningSource.fromString(paramJsonReader2.getText());
      } else if ("motionStatus".equals(paramString)) {
        this.motionStatus = MovementType.valueOf(paramJsonReader2.getText());
      } else {
        if (!"locationAvailability".equals(paramString)) {
          return false;
        }
        this.locationAvailability = AvailabilityState.fromString(paramJsonReader2.getText());
      }
      return true;
    }
    
    @Override
    public void validate()
      throws JsonException, ServiceException
    {
      // locationAvailability is not required here because the Builder already gives it a default.
      if (this.latitude == null) {
        throw new MissingFieldException("latitude field is missing");
      }
      if (this.longitude == null) {
        throw new MissingFieldException("longitude field is missing");
      }
      if (this.floorNr == null) {
        throw new MissingFieldException("floorNr field is missing");
      }
      if (this.logRecordTime == null) {
        throw new MissingFieldException("logRecordTime field is missing");
      }
      if (this.posStdDev == null) {
        throw new MissingFieldException("posStdDev field is missing");
      }
      if (this.heading == null) {
        throw new MissingFieldException("heading field is missing");
      }
      if (this.locationStatus == null) {
        throw new MissingFieldException("locationStatus field is missing");
      }
      if (this.navFilterStatus == null) {
        throw new MissingFieldException("navFilterStatus field is missing");
      }
      if (this.motionStatus == null) {
        throw new MissingFieldException("motionStatus field is missing");
      }
    }
    
    @Override
    public JsonTypeAdapter<AndroidNavLocation> newAdapter()
    {
      return new Builder();
    }
  }
}
