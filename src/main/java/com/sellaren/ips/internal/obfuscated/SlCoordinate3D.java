/*
 * Adds a floor number to the 2D coordinate and extends the JSON handling with a third field,
 * floorNr, written as an int after the two coordinates. fromJson2 works like the base parser but
 * reads the doubles with getValueAsDouble and requires all three fields. Equality first relies on
 * the base check of exact class and coordinate bits and then compares the floor, while hashing
 * folds the floor integer into the base hash. toSlCoordinate2D returns the same coordinates
 * without the floor.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class SlCoordinate3D extends SlCoordinate2D implements Serializable {

    /**
     * Protected so that subclasses can read it directly, like the inherited coordinates.
     */
    protected FloorNumber floorNumber;

    public SlCoordinate3D(final double latitude, final double longitude, final FloorNumber floorNumber) {

        super(latitude, longitude);
        this.floorNumber = floorNumber;
    }

    public SlCoordinate3D(final GeoCoordinate2D geoCoordinate2D, final FloorNumber floorNumber) {
        // Reads the protected fields of the source directly, so no getters are involved in the
        // copy.
        this(geoCoordinate2D.latitude, geoCoordinate2D.longitude, floorNumber);
    }

    public SlCoordinate3D(final SlCoordinate3D slCoordinate3D) {
        // The copy shares the same FloorNumber instance with the source; FloorNumber has only a
        // final field.
        this(slCoordinate3D.latitude, slCoordinate3D.longitude, slCoordinate3D.floorNumber);
    }

    /**
     * Uses the same loop and 1000-field cap as parseJson; each pass reads a name, advances to the
     * value, and then stores the value or skips it.
     */
    public static SlCoordinate3D fromJson2(final JsonReader2 reader) throws IOException, JsonParseException2 {
        Double latitude = null;
        Double longitude = null;
        FloorNumber floorNumber = null;
        int count = 0;
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            if (count++ >= 1000) {
                throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
            }
            final String name = reader.getCurrentName();
            reader.nextToken();
            if ("latitude".equals(name)) {
                latitude = reader.getValueAsDouble();
            } else if ("longitude".equals(name)) {
                longitude = reader.getValueAsDouble();
            } else if ("floorNr".equals(name)) {
                // The floor value is read as an int, so {"floorNr": 3} yields FloorNumber 3.
                floorNumber = new FloorNumber(reader.getIntValue());
            } else if (reader.getCurrentToken() != null) {
                reader.skipChildren();
            }
        }
        // The checks run in the order latitude, longitude, floorNr, so the exception names the
        // first missing field in that order.
        if (latitude == null) {
            throw new MissingFieldException("latitude field is missing");
        }
        if (longitude == null) {
            throw new MissingFieldException("longitude field is missing");
        }
        if (floorNumber == null) {
            throw new MissingFieldException("floorNr field is missing");
        }
        return new SlCoordinate3D(latitude, longitude, floorNumber);
    }

    @Override
    public void toJson(final JsonWriter2 writer) throws PayloadItem, IOException {
        super.toJson(writer);
        // Written after the base fields, so the output order is latitude, longitude, floorNr.
        writer.writeIntField("floorNr", floorNumber.getNumber());
    }

    public SlCoordinate2D toSlCoordinate2D() {
        return new SlCoordinate2D(latitude, longitude);
    }

    /**
     * @return the floorNumber
     */
    public FloorNumber getFloorNumber() {
        return floorNumber;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The base check already covers null, the exact class and the coordinate bits; the class
        // test that follows makes the cast below valid.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SlCoordinate3D other = (SlCoordinate3D) obj;
        if (!floorNumber.equals(other.floorNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // For example, floor 2 gives 31 * base hash + 2.
        result = prime * result + floorNumber.getNumber();
        return result;
    }

    @Override
    public String toString() {
        // Prints the floor's number when a floor is present and the literal text null otherwise.
        return floorNumber != null ? "SLCoordinate3D: latitude = " + latitude + ", longitude = " + longitude + ", floorNr = " + floorNumber.getNumber() : "SLCoordinate3D: latitude = "
            + latitude + ", longitude = " + longitude + ", floorNr = " + floorNumber;
    }

}
