/*
 * Adds setters to the user interface section for the drawn path's width and colour, and for the
 * double-tap and overall zoom scales. Each writes its argument under a key spelled like its
 * property name.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings related to the user interface.
 */
public class MutableUserInterfaceConfiguration extends UserInterfaceConfiguration {

    protected MutableUserInterfaceConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public void setPathWidth(float pathWidth) {

        setFloat("pathWidth", pathWidth);
    }

    /**
     * The colour is passed as a String without parsing, so any format check happens beyond this
     * method.
     */
    public void setPathColor(String pathColor) {

        setString("pathColor", pathColor);
    }

    public void setDoubleTapZoomInScale(float doubleTapZoomInScale) {

        setFloat("doubleTapZoomInScale", doubleTapZoomInScale);
    }

    public void setDoubleTapZoomOutScale(float doubleTapZoomOutScale) {

        setFloat("doubleTapZoomOutScale", doubleTapZoomOutScale);
    }

    /**
     * Maximum and minimum zoom are set independently. Nothing here keeps the minimum at or below
     * the maximum.
     */
    public void setMaxZoomScale(float maxZoomScale) {

        setFloat("maxZoomScale", maxZoomScale);
    }

    public void setMinZoomScale(float minZoomScale) {

        setFloat("minZoomScale", minZoomScale);
    }
}
