package com.brabevel;

/**
 * Declares no methods, so it places no requirements on implementers.
 */
public interface GeofenceEventListener {
}
