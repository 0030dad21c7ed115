/*
 * Declares map download and storage operations: fetching the current version for a map key,
 * downloading or removing a map version of a given type, and reading a map directory's index text,
 * plus a listener interface for per-tile loading progress and completion.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;

public interface MapRepository {

    final class GridIndex {
        private final int row;
        private final int column;

        public GridIndex(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    static interface MapFileListener {
        void onTileLoaded(MapRepository.GridIndex index);
        void onUpdateComplete();
    }

    public MapUpdateResult fetchMapVersion(String mapKey, String mapUrlBase);
    public File downloadMap(String slnrMapVersionID, MapVersionEntry.MapType mapType) throws JsonException;
    public void removeMap(String slnrMapVersionID, MapVersionEntry.MapType mapType);

    public String readMapIndex(String mapDirectory, MapVersionEntry.MapType mapType) throws JsonException;
}
