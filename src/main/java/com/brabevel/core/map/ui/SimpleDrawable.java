/*
 * Holds a plain, mutable map item: a position, minimum and maximum zoom levels, rotatable and
 * interactive flags, and an identifier. The values come from either constructor or the setters,
 * and are read back through the MapDrawable getters. Identity rests on the identifier alone,
 * because equals and hashCode ignore position, zoom and flags.
 */
package com.brabevel.core.map.ui;

import com.brabevel.core.dataaccess.models.poi.ZoomLevel;

/**
 * Dummy implementation of {@link MapDrawable}
 */
public class SimpleDrawable implements MapDrawable {

    private float x, y;

    /**
     * Both bounds are stored as given, null included, and nothing checks their order.
     */
    private ZoomLevel minimumZoomLevel, maximumZoomLevel;

    private boolean isRotatable;

    private boolean isInteractive;

    private String identifier;

    public SimpleDrawable(float x, float y, ZoomLevel minimumZoomLevel, ZoomLevel maximumZoomLevel, boolean isRotatable, boolean isInteractive, String identifier) {

        this.x = x;
        this.y = y;
        this.minimumZoomLevel = minimumZoomLevel;
        this.maximumZoomLevel = maximumZoomLevel;
        this.isRotatable = isRotatable;
        this.isInteractive = isInteractive;
        this.identifier = identifier;
    }

    /**
     * Leaves the coordinates at 0, the flags false, and the zoom levels and identifier null until
     * the setters are called.
     */
    public SimpleDrawable() {
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public ZoomLevel getMinZoomLevel() {
        return minimumZoomLevel;
    }

    @Override
    public ZoomLevel getMaxZoomLevel() {
        return maximumZoomLevel;
    }

    @Override
    public boolean isRotatable() {
        return isRotatable;
    }

    @Override
    public boolean isInteractive() {
        return isInteractive;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Builds a new instance field by field. The zoom levels and identifier are shared references,
     * while later setter calls on either instance stay independent.
     */
    public MapDrawable copy() {
        SimpleDrawable drawable = new SimpleDrawable();
        drawable.x = this.x;
        drawable.y = this.y;
        drawable.minimumZoomLevel = this.minimumZoomLevel;
        drawable.maximumZoomLevel = this.maximumZoomLevel;
        drawable.isRotatable = this.isRotatable;
        drawable.isInteractive = this.isInteractive;
        drawable.identifier = this.identifier;
        return drawable;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setMinimumZoomLevel(ZoomLevel minimumZoomLevel) {
        this.minimumZoomLevel = minimumZoomLevel;
    }

    public void setMaximumZoomLevel(ZoomLevel maximumZoomLevel) {
        this.maximumZoomLevel = maximumZoomLevel;
    }

    public void setRotatable(boolean rotatable) {
        isRotatable = rotatable;
    }

    public void setInteractive(boolean interactive) {
        isInteractive = interactive;
    }

    /**
     * Changing the identifier changes equals and hashCode, so an instance held in a hash-based
     * collection should be removed before this call and added again after it.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SimpleDrawable) {
            SimpleDrawable other = (SimpleDrawable) obj;
            // A null identifier makes this return false even when obj is this same instance.
            return getIdentifier() != null && getIdentifier().equals(other.getIdentifier());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal identifiers give equal hashes, and a null identifier hashes to
        // 0.
        return identifier != null ? identifier.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SimpleDrawable{" +
                "x=" + x +
                ", y=" + y +
                ", minimumZoomLevel=" + minimumZoomLevel +
                ", maximumZoomLevel=" + maximumZoomLevel +
                ", isRotatable=" + isRotatable +
                ", isInteractive=" + isInteractive +
                ", identifier='" + identifier + '\'' +
                '}';
    }

}
