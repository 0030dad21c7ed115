package com.sellaren.ips;

/**
 * {@link LocationSource} implementation which represents coordinates from the
 * Indoor Positioning system
 */
public class SellarenLocationSource implements LocationSource {

    /**
     * Identifies which configured map produced the location.
     */
    private final MapKey mapKey;

    private final DebugInformation debugInformation;

    /**
     * Creates a new instance from provided mapKey with empty debugInformation
     *
     * @param mapKey map key which contains the location coordinate to display
     */
    public SellarenLocationSource(MapKey mapKey) {
        // Debug information is null here, and callers of getDebugInformation must handle that
        // case.
        this(mapKey, null);
    }

    /**
     * Creates new instance from provided debugInformation and map key
     *
     * @param mapKey               map key which contains the location coordinate to display
     * @param debugInformation object containing version information about the
     *                             coordinates which specified location source
     */
    public SellarenLocationSource(MapKey mapKey, DebugInformation debugInformation) {
        this.mapKey = mapKey;
        this.debugInformation = debugInformation;
    }

    @Override
    public String toString() {
        // A null debugInformation prints as "null"; the parentheses do not change how the string
        // is concatenated.
        return "SellarenLocationSource{" +
                "mapKey=" + mapKey +
                (", debugInformation=" + debugInformation) +
                '}';
    }

    /**
     * @return object containing version information about the coordinates which specified location
     * source
     */
    public DebugInformation getDebugInformation() {
        return debugInformation;
    }

    /**
     * @return map key which contains the location coordinate to display
     */
    public MapKey getMapKey() {
        return mapKey;
    }

    /**
     * Object containing version information about the coordinates which specified location source
     */
    public static class DebugInformation {

        /**
         * The version string is stored as given and may be null.
         */
        private final String mapVersionId;

        /**
         * Creates a new instance from map version
         *
         * @param mapVersionId version to be set in {@link DebugInformation}
         */
        public DebugInformation(String mapVersionId) {
            this.mapVersionId = mapVersionId;
        }

        /**
         * @return version id of the map containing the location coordinates
         */
        public String getMapVersionId() {
            return mapVersionId;
        }

        @Override
        public String toString() {
            return "DebugInformation{" +
                    "mapVersionId='" + mapVersionId + '\'' +
                    '}';
        }

    }

}
