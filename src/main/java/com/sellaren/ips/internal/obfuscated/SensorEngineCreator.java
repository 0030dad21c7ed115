/*
 * A factory interface: each call receives the sensor manager and the session that the new engine
 * uses.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Creates the engine that reports a positioning session's use to the servers.
 */
public interface SensorEngineCreator {
    SensorEngine createSensorEngine(SensorManagerFacade sensorManager, PositioningSession singleMapManager);
}
