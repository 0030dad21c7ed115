/*
 * Three zoom levels, from out to in, each carrying its lowercase name; Poi uses out and in as its
 * default minimum and maximum.
 */
package com.brabevel.core.dataaccess.models.poi;

public enum ZoomLevel {

    out("out"),
    mid("mid"),
    in("in");

    private String zoomLevel;

    ZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public String getName() {
        return this.zoomLevel;
    }

    /**
     * Any ordinal outside 0 to 2 maps to out.
     */
    public static ZoomLevel fromOrdinal(int ordinal) {
        ZoomLevel[] zoomLevels = ZoomLevel.values();
        for (int i = 0; i < zoomLevels.length; i++) {
            if (zoomLevels[i].ordinal() == ordinal) {
                return zoomLevels[i];
            }
        }
        return ZoomLevel.out;
    }
}
