/*
 * Enumerates the kinds of data the data-access layer deals with. toString maps each listed
 * constant to a fixed string through an explicit switch, so renaming a constant does not change
 * its text.
 */
package com.brabevel.core.dataaccess.models;

public enum DataType {
    Poi, Beacons, Walls, Configuration, Zone, Maps, Graph, Versions, Geofence, Codec, Venues;

    @Override
    public String toString() {
        switch (this) {
            case Poi:           return "Poi";
            case Beacons:       return "Beacons";
            case Walls:         return "Walls";
            case Configuration: return "Configuration";
            case Versions:      return "Versions";
            case Graph:         return "Graph";
            case Maps:          return "Maps";
            case Geofence:      return "Geofence";
            case Codec:         return "Codec";
            case Venues:        return "Venues";
        }
        return "(unrecognised type)";
    }
}
