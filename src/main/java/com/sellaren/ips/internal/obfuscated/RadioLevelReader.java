/*
 * Loads one radio's level table; closed after each batch of lookups.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Closeable;

public interface RadioLevelReader extends Closeable {
    RadioLevels getRadioLevels(BeaconIdentity radioId);
}
