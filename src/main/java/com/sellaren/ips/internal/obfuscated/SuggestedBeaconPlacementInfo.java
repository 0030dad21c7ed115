/*
 * Holds one suggested beacon placement — a 3D coordinate, a server update time, two version id
 * strings and the placement's id — and serializes it to and from JSON. The nested adapter writes
 * the five fields in a fixed order and fills in defaults for a missing time or missing version
 * ids. When reading, it matches fields by name into its own nullable slots. validate requires all
 * five fields to have been read, and build passes the collected values to the constructor without
 * further checks. equals and hashCode cover all five fields and treat two nulls as equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Suggestion of a possible location of one or several beacons
 */
public class SuggestedBeaconPlacementInfo implements JsonModel {

    /**
     * location is protected while the rest are private; the nested adapter reads all of them
     * directly when writing.
     */
    protected SlCoordinate3D location;
    private Long serverUpdateTime;
    private String sliVersionId;
    private String slnrVersionId;
    private String suggestedPlacementId;

    /**
     * Instantiates a {@link SuggestedBeaconPlacementInfo} representation with the parameters provided.
     */
    public SuggestedBeaconPlacementInfo(SlCoordinate3D location, Long serverUpdateTime, String sliVersionId, String slnrVersionId, String suggestedPlacementId) {
        // Nothing is checked here; nulls are stored as given, and only the adapter's validate
        // guards data read from JSON.
        this.location = location;
        this.serverUpdateTime = serverUpdateTime;
        this.sliVersionId = sliVersionId;
        this.slnrVersionId = slnrVersionId;
        this.suggestedPlacementId = suggestedPlacementId;
    }

    public String getSuggestedPlacementId() {
        return suggestedPlacementId;
    }

    /**
     * Specialized JsonTypeAdapter which knows how to encode/decode a SuggestedBeaconPlacementInfo object.
     */
    public static class SuggestedBeaconPlacementInfoAdapter extends JsonTypeAdapter {

        /**
         * The same constants name the keys for writing and for reading, so changing one changes
         * the JSON key on both sides.
         */
        private static String LOCATION_KEY = "location";
        private static String SERVER_UPDATE_TIME_KEY = "serverUpdateTime";
        private static String SLI_VERSION_ID_KEY = "sliVersionId";
        private static String SLNR_VERSION_ID_KEY = "slnrVersionId";
        private static String SUGGESTED_PLACEMENT_ID_KEY = "suggestedPlacementId";

        /**
         * Read state of this adapter: each slot stays null until its field is read, and validate
         * checks exactly these five.
         */
        private SlCoordinate3D location = null;
        private Long serverUpdateTime = null;
        private String sliVersionId = null;
        private String slnrVersionId = null;
        private String suggestedPlacementId = null;

        public SuggestedBeaconPlacementInfoAdapter newBuilder() {
            // Returns a new adapter with all read slots null, independent of this adapter's state.
            return new SuggestedBeaconPlacementInfoAdapter();
        }

        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel object) throws PayloadItem, IOException {
            SuggestedBeaconPlacementInfo sp = (SuggestedBeaconPlacementInfo) object;
            writeSuggestedPlacement(jsonWriter, sp);
        }

        public void writeSuggestedPlacement(JsonWriter2 jsonWriter, SuggestedBeaconPlacementInfo sp) throws PayloadItem, IOException {
            // The coordinate writes its own content between the object start and end written here.
            jsonWriter.writeNamedObjectStart(LOCATION_KEY);
            sp.location.toJson(jsonWriter);
            jsonWriter.writeObjectEnd();
            jsonWriter.writeRaw("\n");

            // A null update time is written as -1 instead of being left out, so the key is always
            // present. Read back, it becomes -1 rather than null, passes validate, and the round
            // trip does not restore null.
            if (sp.serverUpdateTime == null) {
                jsonWriter.writeField(SERVER_UPDATE_TIME_KEY, -1);
            } else {
                jsonWriter.writeField(SERVER_UPDATE_TIME_KEY, sp.serverUpdateTime);
            }
            jsonWriter.writeRaw("\n");

            // A null version id is written as an empty string. Read back, it stays an empty
            // string, which passes validate because only null is rejected.
            if (sp.sliVersionId == null) {
                jsonWriter.writeField(SLI_VERSION_ID_KEY, "");
            } else {
                jsonWriter.writeField(SLI_VERSION_ID_KEY, sp.sliVersionId);
            }
            jsonWriter.writeRaw("\n");

            jsonWriter.writeField(SLNR_VERSION_ID_KEY, sp.slnrVersionId == null ? "" : sp.slnrVersionId);
            jsonWriter.writeRaw("\n");

            // Unlike the other fields, the id gets no substitute and is handed to writeField as it
            // is.
            jsonWriter.writeField(SUGGESTED_PLACEMENT_ID_KEY, sp.suggestedPlacementId);
            jsonWriter.writeRaw("\n");
        }

        @Override
        public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException {
            // Names are matched exactly. An unknown name returns false, and this method reads
            // nothing from the reader in that case.
            if (LOCATION_KEY.equals(name)) {
                location = SlCoordinate3D.fromJson2(reader);
            } else if (SERVER_UPDATE_TIME_KEY.equals(name)) {
                // If a field appears twice, the value read last wins.
                serverUpdateTime = reader.readLong();
            } else if (SLI_VERSION_ID_KEY.equals(name)) {
                sliVersionId = reader.readString();
            } else if (SLNR_VERSION_ID_KEY.equals(name)) {
                slnrVersionId = reader.readString();
            } else if (SUGGESTED_PLACEMENT_ID_KEY.equals(name)) {
                suggestedPlacementId = reader.readString();
            } else
                return false;

            return true;
        }

        @Override
        public void validate() throws MissingFieldException {
            // Checks stop at the first missing field, in the order location, update time,
            // sliVersionId, slnrVersionId, id, so the exception names only that one field.
            if (location == null) throw new MissingFieldException("location field is missing");
            if (serverUpdateTime == null) throw new MissingFieldException("serverUpdateTime field is missing");
            if (sliVersionId == null) throw new MissingFieldException("sliVersionId field is missing");
            if (slnrVersionId == null) throw new MissingFieldException("slnrVersionId field is missing");
            if (suggestedPlacementId == null) throw new MissingFieldException("suggestedPlacementId field is missing");
        }

        public SuggestedBeaconPlacementInfo build() throws JsonException {
            // build does not call validate itself; called without a passing validate, it
            // constructs an object holding whatever nulls remain.
            return new SuggestedBeaconPlacementInfo(location, serverUpdateTime, sliVersionId, slnrVersionId, suggestedPlacementId);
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SuggestedBeaconPlacementInfo other = (SuggestedBeaconPlacementInfo) obj;
        // Each field is compared null-safely: two nulls count as equal, and one null against a
        // value does not.
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (serverUpdateTime == null) {
            if (other.serverUpdateTime != null)
                return false;
        } else if (!serverUpdateTime.equals(other.serverUpdateTime))
            return false;
        if (sliVersionId == null) {
            if (other.sliVersionId != null)
                return false;
        } else if (!sliVersionId.equals(other.sliVersionId))
            return false;
        if (slnrVersionId == null) {
            if (other.slnrVersionId != null)
                return false;
        } else if (!slnrVersionId.equals(other.slnrVersionId))
            return false;
        if (suggestedPlacementId == null) {
            if (other.suggestedPlacementId != null)
                return false;
        } else if (!suggestedPlacementId.equals(other.suggestedPlacementId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Standard 31-multiplier hash over the same five fields as equals, using 0 for nulls, so
        // equal objects hash equally.
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((serverUpdateTime == null) ? 0 : serverUpdateTime.hashCode());
        result = prime * result + ((sliVersionId == null) ? 0 : sliVersionId.hashCode());
        result = prime * result + ((slnrVersionId == null) ? 0 : slnrVersionId.hashCode());
        result = prime * result + ((suggestedPlacementId == null) ? 0 : suggestedPlacementId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SuggestedBeaconPlacementInfo [location=" + location + ", serverUpdateTime=" + serverUpdateTime + ", sliVersionId=" + sliVersionId + ", slnrVersionId=" + slnrVersionId + ", suggestedPlacementId=" + suggestedPlacementId + "]";
    }

}
