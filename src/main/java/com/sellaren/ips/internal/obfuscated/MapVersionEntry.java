/*
 * Mutable record for one stored map version: a numeric id, the map key, the version id, the file
 * name and whether the map is of type SLI or SLNR. The setters fill it field by field, and
 * toString prints every field.
 */
package com.sellaren.ips.internal.obfuscated;

public class MapVersionEntry {

    public static enum MapType {
        SLI("SLI"),
        SLNR("SLNR");
        private final String label;

        private MapType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Labels match case-insensitively, so "sli" gives SLI; any other text, null included,
         * finds no match and throws IllegalArgumentException without a message.
         */
        public static MapType fromString(String text) {
            for (MapType mapType : MapType.values()) {
                if (mapType.label.equalsIgnoreCase(text)) {
                    return mapType;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    private long id;
    private String mapKey;
    private String versionId;
    private String fileName;
    private MapType mapType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "MapVersionEntry [id=" + id + ", mapKey=" + mapKey + ", versionId=" + versionId + ", fileName=" + fileName + ", mapType=" + mapType + "]";
    }
}
