/*
 * Identifies the map and sub-map that a usage record refers to, following the same JSON round trip
 * as UsageInfo: readField collects, validate checks and build creates. All four fields are
 * required on read. On write, the sub-map id is emitted as its string value and the sub-map type
 * as its enum name.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class UsedMapInfo
implements JsonModel {
    private MapInfo mapInfo;
    private Identifier subMapId;
    private PathSegmentType subMapType;
    private String subMapName;

    public UsedMapInfo(MapInfo mapInfo, Identifier subMapId, PathSegmentType subMapType, String subMapName) {
        this.mapInfo = mapInfo;
        this.subMapId = subMapId;
        this.subMapType = subMapType;
        this.subMapName = subMapName;
    }

    public MapInfo getMapInfo() {
        return this.mapInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        UsedMapInfo u = (UsedMapInfo)obj;
        if (this.mapInfo == null ? u.mapInfo != null : !this.mapInfo.equals(u.mapInfo)) {
            return false;
        }
        if (this.subMapId == null ? u.subMapId != null : !this.subMapId.equals(u.subMapId)) {
            return false;
        }
        if (this.subMapName == null ? u.subMapName != null : !this.subMapName.equals(u.subMapName)) {
            return false;
        }
        // The enum type is compared by identity; the other fields go through equals, with nulls
        // matching only nulls.
        return this.subMapType == u.subMapType;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.mapInfo == null ? 0 : this.mapInfo.hashCode());
        result = 31 * result + (this.subMapId == null ? 0 : this.subMapId.hashCode());
        result = 31 * result + (this.subMapName == null ? 0 : this.subMapName.hashCode());
        result = 31 * result + (this.subMapType == null ? 0 : this.subMapType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UsedMapInfo [mapInfo=" + this.mapInfo + ", subMapId=" + this.subMapId + ", subMapType=" + this.subMapType + ", subMapName=" + this.subMapName + "]";
    }

    public static class UsedMapInfoTypeAdapter
    extends JsonTypeAdapter {
        MapInfo mapInfo = null;
        Identifier subMapId = null;
        PathSegmentType subMapType = null;
        String subMapName = null;

        public UsedMapInfo build() throws JsonException {
            return new UsedMapInfo(this.mapInfo, this.subMapId, this.subMapType, this.subMapName);
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException {
            writeUsedMapInfo(writer, (UsedMapInfo) model);
        }

        public void writeUsedMapInfo(JsonWriter2 writer, UsedMapInfo model) throws PayloadItem, IOException {
            writer.beginObject("mapInfo");
            // The map info serializes itself inside the mapInfo object, and readField reads it
            // back through MapInfo.parse.
            model.mapInfo.write(writer);
            writer.endObject();
            writer.writeRaw("\n");
            // Id and type are written as strings and rebuilt on read through new Identifier and
            // PathSegmentType.fromString. The type round-trips only if fromString accepts what
            // name() produces.
            writer.writeString("subMapId", model.subMapId.getValue());
            writer.writeRaw("\n");
            writer.writeString("subMapType", model.subMapType.name());
            writer.writeRaw("\n");
            writer.writeString("subMapName", model.subMapName);
            writer.writeRaw("\n");
        }

        @Override
        public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException {
            if ("mapInfo".equals(name)) {
                this.mapInfo = MapInfo.parse(reader);
            } else if ("subMapId".equals(name)) {
                this.subMapId = new Identifier(reader.nextString());
            } else if ("subMapType".equals(name)) {
                this.subMapType = PathSegmentType.fromString(reader.nextString());
            } else if ("subMapName".equals(name)) {
                this.subMapName = reader.nextString();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (this.mapInfo == null) {
                throw new MissingFieldException("mapInfo object is missing");
            }
            if (this.subMapId == null) {
                throw new MissingFieldException("subMapId object is missing");
            }
            if (this.subMapType == null) {
                throw new MissingFieldException("subMapType object is missing");
            }
            if (this.subMapName == null) {
                throw new MissingFieldException("subMapName object is missing");
            }
        }

        /**
         * A fresh adapter per object, so no field values carry over between reads.
         */
        public UsedMapInfoTypeAdapter newBuilder() {
            return new UsedMapInfoTypeAdapter();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return newBuilder();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
    }
}
