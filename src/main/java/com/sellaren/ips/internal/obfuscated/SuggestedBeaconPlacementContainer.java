/*
 * Keeps suggested beacon placements keyed by their suggestedPlacementId, in insertion order, and
 * converts them to and from JSON. addPlacement rejects an id already present, and both
 * constructors fill the map through it or start empty. The nested adapter writes a "beacons" array
 * of objects, each filled by the placement adapter. When reading, it collects placements from the
 * "beacons" field, requires that field in validate, and builds the container from the list.
 * Duplicate ids in the input therefore make build fail with JsonException.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JsonModel representation of a container for suggested beacon placements
 */
public class SuggestedBeaconPlacementContainer implements JsonModel {

    /**
     * LinkedHashMap keeps insertion order, so getPlacements and the written JSON list placements
     * in the order they were added.
     */
    private Map<String, SuggestedBeaconPlacementInfo> placements;

    /**
     * Instantiates an empty {@link SuggestedBeaconPlacementContainer}.
     */
    public SuggestedBeaconPlacementContainer() {
        placements = new LinkedHashMap<>();
    }

    /**
     * @param beacons list of suggested placement for beacons
     *
     * Instantiates a {@link SuggestedBeaconPlacementContainer} with the provided beacon suggested placement array.
     */
    private SuggestedBeaconPlacementContainer(List<SuggestedBeaconPlacementInfo> beacons) throws JsonException {
        placements = new LinkedHashMap<>();
        // Each element goes through addPlacement, so two entries sharing an id stop construction
        // with JsonException.
        for (SuggestedBeaconPlacementInfo beacon : beacons) {
            addPlacement(beacon);
        }
    }

    /**
     *
     * @return a list of beacon suggested placements
     */
    public List<SuggestedBeaconPlacementInfo> getPlacements() {
        // Returns a new ArrayList copy of the values, so changing the returned list does not alter
        // the container.
        return new ArrayList<>(placements.values());
    }

    /**
     * Adds a beacon suggested placement
     *
     * @param placement the placement to add
     * @throws JsonException if a placement with the same suggested placement id was already added
     */
    public void addPlacement(SuggestedBeaconPlacementInfo placement) throws JsonException {
        String suggestedPlacementId = placement.getSuggestedPlacementId();
        // LinkedHashMap accepts a null key, so a placement with a null id can be added once. A
        // second one with a null id is then rejected as a duplicate.
        if (placements.containsKey(suggestedPlacementId)) {
            throw new JsonException("Cannot add beacon since beaconId already exist.");
        }

        placements.put(suggestedPlacementId, placement);
    }

    public boolean isEmpty() {
        return placements.isEmpty();
    }


    /**
     * Specialized JsonTypeAdapter which knows how to encode/decode a SuggestedBeaconPlacementContainer object.
     */
    public static class SuggestedBeaconPlacementContainerAdapter extends JsonTypeAdapter {

        /**
         * Stays null until a "beacons" field is read; validate relies on that null to report the
         * field as missing.
         */
        List<SuggestedBeaconPlacementInfo> beacons = null;

        public SuggestedBeaconPlacementContainer build() throws JsonException {
            // Called with null beacons, the loop in the constructor throws NullPointerException.
            // Because createResult calls build, that also happens for an adapter that has read
            // nothing.
            return new SuggestedBeaconPlacementContainer(beacons);
        }

        @Override
        public void writeValue(JsonWriter2 jsonWriter, JsonModel object) throws PayloadItem, IOException {
            SuggestedBeaconPlacementContainer container = (SuggestedBeaconPlacementContainer) object;
            writeContainer(jsonWriter, container);
        }

        public void writeContainer(JsonWriter2 jsonWriter, SuggestedBeaconPlacementContainer container) throws PayloadItem, IOException {
            jsonWriter.writeNamedArrayStart("beacons");
            for (SuggestedBeaconPlacementInfo beacon : container.getPlacements()) {
                // A raw newline precedes each element, so each placement object starts on its own
                // line in the output.
                jsonWriter.writeRaw("\n");
                jsonWriter.writeObjectStart();
                new SuggestedBeaconPlacementInfo.SuggestedBeaconPlacementInfoAdapter().writeSuggestedPlacement(jsonWriter, beacon);
                jsonWriter.writeObjectEnd();
            }
            jsonWriter.writeArrayEnd();
        }

        @Override
        public boolean readField(String name, JsonReader2 reader) throws RequestException, IOException, JsonException, ServiceException {

            if ("beacons".equals(name)) {
                beacons = new ArrayList<>();
                // Reads placement objects until the reader reports the end of the array. An empty
                // array leaves an empty but non-null list, which passes validate.
                while (reader.peek() != JsonToken.END_ARRAY) {
                    SuggestedBeaconPlacementInfo sp = (SuggestedBeaconPlacementInfo) new SuggestedBeaconPlacementInfo.SuggestedBeaconPlacementInfoAdapter().readObject(reader);
                    beacons.add(sp);
                }
                return true;
            }

            // Any field name other than "beacons" returns false and is left unhandled here.
            return false;
        }

        @Override
        public void validate() throws MissingFieldException {
            if (beacons == null) throw new MissingFieldException("beacons field is missing");
        }

        public SuggestedBeaconPlacementContainerAdapter createAdapter() {
            // Each call gives a separate adapter whose beacons start as null, so read state is not
            // shared between adapters.
            return new SuggestedBeaconPlacementContainerAdapter();
        }

        @Override
        public JsonTypeAdapter newAdapter() {
            return createAdapter();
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
        SuggestedBeaconPlacementContainer other = (SuggestedBeaconPlacementContainer) obj;
        // Map equality ignores insertion order, so two containers holding the same id-to-placement
        // pairs added in different orders are equal.
        if (placements == null) {
            if (other.placements != null)
                return false;
        } else if (!placements.equals(other.placements))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the map's hash, which also ignores order, keeping hashCode consistent with equals.
        result = prime * result + ((placements == null) ? 0 : placements.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SuggestedBeaconPlacementContainer [suggestedBeaconPlacements=" + placements + "]";
    }
}
