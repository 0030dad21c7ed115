/*
 * Adds one setter to the network section. It writes the network queue cycle interval as a float
 * under the same key that NetworkConfiguration reads.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds common SDK settings related to networking.
 */
public class MutableNetworkConfiguration extends NetworkConfiguration {

    protected MutableNetworkConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public void setNetworkQueueCycleIntervalInSeconds(float networkQueueCycleIntervalInSeconds) {

        setFloat("networkQueueCycleIntervalInSeconds", networkQueueCycleIntervalInSeconds);
    }
}
