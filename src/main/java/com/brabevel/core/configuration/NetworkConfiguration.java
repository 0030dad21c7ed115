/*
 * Reads the network queue cycle interval as a float by passing the key
 * networkQueueCycleIntervalInSeconds to the inherited getFloat.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds common SDK settings related to networking.
 */
public class NetworkConfiguration extends ConfigurationSection {

    protected NetworkConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public float getNetworkQueueCycleIntervalInSeconds() {

        return getFloat("networkQueueCycleIntervalInSeconds");
    }
}
