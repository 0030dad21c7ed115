/*
 * Holds a map id, a community id and one transformation per floor, and converts them from and to
 * JSON through the project's reader and writer wrappers. parse reads the fields of an already
 * opened object up to its END_OBJECT, fills the floor table from the transMap array and requires
 * mapId and communityId. write emits the same three fields but not the surrounding braces, so the
 * caller opens and closes the enclosing object. equals and hashCode compare all three fields, so
 * two parsed instances with the same content are equal.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MapTransformations {

    private String mapId;
    private Integer communityId;
    /**
     * Keyed by floor, so when two entries share a floor only the last one parsed is kept; write
     * emits entries in this map's iteration order.
     */
    private final Map<FloorNumber, MicelloTransformation> transformations;

    public MapTransformations(String mapId, Integer communityId, Map<FloorNumber, MicelloTransformation> transformations) {
        this.mapId = mapId;
        this.communityId = communityId;
        this.transformations = transformations;
    }

    /**
     * The first nextToken is taken as a field name, so the parser must sit on the object's opening
     * token when this is called.
     */
    public static MapTransformations parse(JsonReader2 parser) throws IOException, JsonParseException2 {
        MapTransformations parsed;

        Map<FloorNumber, MicelloTransformation> transformations = new HashMap<>();

        Integer communityId = null;
        String mapId = null;
        int n = 0;
        // Caps both the field loop and the array loop so an endless token stream fails with
        // JsonParseException2 instead of looping; for example an object with 1001 fields fails on
        // the 1001st, since n is checked after incrementing.
        int limit = 1000;
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            ++n;
            if (n > limit) {
                throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
            }
            String field = parser.getCurrentName();
            parser.nextToken();
            if (field.equals("mapId")) {
                mapId = parser.getText();
            } else if (field.equals("communityId")) {
                communityId = parser.getIntValue();
            } else if (field.equals("transMap")) {
                // start list
                int nn = 0;
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    ++nn;
                    if (nn > limit) {
                        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
                    }
                    MicelloTransformation transformation = MicelloTransformation.parse(parser);
                    // Each element's parse consumes one object and leaves the parser on its
                    // END_OBJECT, so the next nextToken yields either another element or
                    // END_ARRAY.
                    transformations.put(transformation.getFloor(), transformation);
                }
            } else if (field.equals("MicelloTransformationList")) {
            // A wrapping object under this key restarts parsing on its contents and that result is
            // returned at once, discarding fields read before it and leaving the outer object's
            // remaining tokens unread.
            return parse(parser);
            } else {
                if (field != null) {
                    System.out.println("Unrecognized field '" + field + "'!");
                }
                if (parser.getCurrentToken() != null) {
                    // Skips the whole value of an unknown field, nested objects or arrays
                    // included, so the loop resumes at the next field name and extra keys do not
                    // fail the parse.
                    parser.skipChildren();
                }
            }
        }

        // transMap is optional: without it the result holds an empty floor table, while a missing
        // id throws MissingFieldException.
        if (mapId == null) {
            throw new MissingFieldException("mapId field is missing");
        }
        if (communityId == null) {
            throw new MissingFieldException("communityId field is missing");
        }

        parsed = new MapTransformations(mapId, communityId, transformations);

        return parsed;
    }

    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
        writer.writeStringField("mapId",mapId);
        // The raw newlines only add line breaks between fields in the output text.
        writer.writeRaw("\n");

        writer.writeNumberField("communityId",communityId);
        writer.writeRaw("\n");

        writer.writeArrayFieldStart("transMap");

        for(FloorNumber key : transformations.keySet()) {
            MicelloTransformation val = transformations.get(key);
            val.write(writer);
        }
        writer.writeEndArray();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MapTransformations other = (MapTransformations) obj;
        if (communityId == null) {
            if (other.communityId != null)
                return false;
        } else if (!communityId.equals(other.communityId))
            return false;
        if (mapId == null) {
            if (other.mapId != null)
                return false;
        } else if (!mapId.equals(other.mapId))
            return false;
        if (transformations == null) {
            if (other.transformations != null)
                return false;
        } else if (!transformations.equals(other.transformations))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((communityId == null) ? 0 : communityId.hashCode());
        result = prime * result + ((mapId == null) ? 0 : mapId.hashCode());
        result = prime * result + ((transformations == null) ? 0 : transformations.hashCode());
        return result;
    }
}
