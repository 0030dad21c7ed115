/*
 * Holds one floor's transformation parameters: a scale, a rotation in radians, a GeoCoordinate2D
 * offset and an SlCoordinate2D origin, tagged with a floor number and an integer level id. parse
 * reads these six fields from an already opened JSON object and throws MissingFieldException if
 * any is absent. write wraps writeFields in an object and writes the same keys that parse accepts,
 * and getFloor supplies the key under which MapTransformations stores the instance.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public class MicelloTransformation {
    private FloorNumber floor;
    private int levelId;
    private double scale;
    private double rotationRad;
    private GeoCoordinate2D offset;
    private SlCoordinate2D origin;

    public MicelloTransformation(FloorNumber floor, int levelId, double scale, double rotationRad, GeoCoordinate2D offset, SlCoordinate2D origin) {
        this.floor = floor;
        this.levelId = levelId;
        this.scale = scale;
        this.rotationRad = rotationRad;
        this.offset = offset;
        this.origin = origin;
    }

    public static com.sellaren.ips.internal.obfuscated.MicelloTransformation parse(JsonReader2 parser) throws IOException, JsonParseException2 {
        MicelloTransformation parsed;

        Double scale = null;
        Double rotationRad = null;
        GeoCoordinate2D offset = null;
        SlCoordinate2D origin = null;
        FloorNumber slFloorNr = null;
        Integer micelloLevelId = null;

        int n = 0;
        // Ten times the limit used in MapTransformations; an object with more than 10000 fields
        // aborts with JsonParseException2 on the 10001st.
        int limit = 10000;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            ++n;
            if (n > limit) {
                throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
            }
            String field = parser.getCurrentName();
            parser.nextToken();
            if (field.equals("slFloorNr")) {
                // Only the integer is kept, wrapped in FloorNumber; getFloor later serves as the
                // key in the per-map floor table.
                slFloorNr = new FloorNumber(parser.getIntValue());
            } else if (field.equals("micelloLevelId")) {
                micelloLevelId = parser.getIntValue();
            } else if (field.equals("scale")) {
                scale = parser.getDoubleValue();
            } else if (field.equals("rotationRad")) {
                rotationRad = parser.getDoubleValue();
            } else if (field.equals("offset")) {
                // The nested reader receives the parser on the value's opening token and must
                // leave it on the matching closing token, so that this loop's next nextToken lands
                // on a field name.
                offset = GeoCoordinate2D.parseJson(parser);
            } else if (field.equals("origin")) {
               origin = SlCoordinate2D.fromJson(parser);
                    } else {
                if (field != null) {
                    System.out.println("Unrecognized field '" + field + "'!");
                }
                // Unknown fields are reported on standard output and their whole value skipped, so
                // extra keys do not fail the parse.
                if (parser.getCurrentToken() != null) {
                    parser.skipChildren();
                }
            }
        }

        // Boxed locals let a missing key be told apart from a zero value; keys are checked in this
        // order, so only the first missing one is named in the exception.
        if (slFloorNr == null) {
            throw new MissingFieldException("slFloorNr field is missing");
        }
        if (micelloLevelId == null) {
            throw new MissingFieldException("micelloLevelId field is missing");
        }
        if (scale == null) {
            throw new MissingFieldException("scale field is missing");
        }
        if (rotationRad == null) {
            throw new MissingFieldException("rotationRad field is missing");
        }
        if (offset == null) {
            throw new MissingFieldException("offset field is missing");
        }
        if (origin == null) {
            throw new MissingFieldException("origin field is missing");
        }

        // The checked Double and Integer values unbox here, after every null check has passed.
        parsed = new MicelloTransformation(slFloorNr, micelloLevelId, scale, rotationRad, offset, origin);

        return parsed;
    }

    public FloorNumber getFloor() {
        return floor;
    }

    /**
     * Emits a complete object, unlike MapTransformations.write, which emits bare fields; that is
     * why the transMap array can hold these directly.
     */
    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
        writer.writeStartObject();
        writeFields(writer);
        writer.writeEndObject();
    }

    public void writeFields(JsonWriter2 writer) throws PayloadItem, IOException {
        // The raw newline writes only insert line breaks in the output text.
        writer.writeNumberField("slFloorNr", floor.getNumber());
        writer.writeRaw("\n");
        writer.writeNumberField("micelloLevelId", levelId);
        writer.writeRaw("\n");
        writer.writeNumberField("scale", scale);
        writer.writeRaw("\n");

        writer.writeNumberField("rotationRad", rotationRad);
        writer.writeRaw("\n");

        // The opening and closing of each nested object come from this method, with toJson filling
        // the body in between.
        writer.writeObjectFieldStart("offset");
        offset.toJson(writer);
        writer.writeEndObject();

        writer.writeObjectFieldStart("origin");
        origin.toJson(writer);
        writer.writeEndObject();
    }

    @Override
    public String toString() {
        return "MicelloTransformation{" +
                "scale=" + scale +
                ", rotationRad=" + rotationRad +
                ", offset=" + offset +
                ", origin=" + origin +
                ", slFloorNr=" + floor +
                ", micelloLevelId=" + levelId +
                "}";
    }

}
