/*
 * Two-valued service run state: STARTED or STOPPED.
 */
package com.sellaren.ips.internal.obfuscated;

public enum ServiceState {
    STARTED, STOPPED
}
