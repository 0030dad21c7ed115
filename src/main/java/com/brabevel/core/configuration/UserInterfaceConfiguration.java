/*
 * Reads map-display settings as typed values: path width and colour, double-tap and min/max zoom
 * scales, and accuracy-circle colours. Every getter passes a fixed key to the inherited getFloat
 * or getString, so all values come from the configuration section behind the native reference.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class UserInterfaceConfiguration extends ConfigurationSection {

    /**
     * Protected, so only subclasses or code in this package can create one; the native reference
     * goes straight to the superclass.
     */
    protected UserInterfaceConfiguration(CppSharedPtr ref) {
        super(ref);
    }

    public float getPathWidth() {
        return getFloat("pathWidth");
    }

    public String getPathColor() {
        return getString("pathColor");
    }

    public float getDoubleTapZoomInScale() {
        return getFloat("doubleTapZoomInScale");
    }

    public float getDoubleTapZoomOutScale() {
        return getFloat("doubleTapZoomOutScale");
    }

    public float getMaxZoomScale() {
        return getFloat("maxZoomScale");
    }

    public float getMinZoomScale() {
        return getFloat("minZoomScale");
    }

    public String getAccuracyCircleStaticColour() {
        return getString("accuracyCircleStaticColour");
    }

    public String getAccuracyCirclePulseColour() {
        return getString("accuracyCirclePulseColour");
    }
}
