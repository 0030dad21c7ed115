/*
 * Subclass of GeoCoordinate2D that reuses its JSON parsing and writing, equality and hashing, and
 * changes only the text form.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.Serializable;

public class SlCoordinate2D extends GeoCoordinate2D implements Serializable {

    public SlCoordinate2D(final double latitude, final double longitude) {

        super(latitude, longitude);
    }

    public SlCoordinate2D(final GeoCoordinate2D geoCoordinate2D) {
        super(geoCoordinate2D);
    }

    /**
     * Parses into a GeoCoordinate2D first and then copies it, so the missing-field and 1000-field
     * rules of parseJson apply unchanged.
     */
    public static SlCoordinate2D fromJson(final JsonReader2 reader) throws IOException, JsonParseException2 {
        final GeoCoordinate2D coordinate2D = GeoCoordinate2D.parseJson(reader);
        return new SlCoordinate2D(coordinate2D);
    }

    @Override
    public void toJson(final JsonWriter2 writer) throws PayloadItem, IOException {
        super.toJson(writer);
    }

    @Override
    public String toString() {
        // Reads the protected fields directly; for example, it prints "SLCoordinate2D: latitude =
        // 1.5, longitude = 2.0".
        return "SLCoordinate2D: latitude = " + latitude + ", longitude = " + longitude;
    }

}
