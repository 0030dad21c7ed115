/*
 * Four location states with no extra data attached to them.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Serializable;

public enum LocationStatus implements Serializable {
    CONFIRMED,
    UNCONFIRMED,
    NO_LOCATION_AVAILABLE,
    UNDECIDED
}
