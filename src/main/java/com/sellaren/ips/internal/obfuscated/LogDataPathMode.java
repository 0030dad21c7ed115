/*
 * Six constants with no fields or methods, UNDEFINED declared last.
 */
package com.sellaren.ips.internal.obfuscated;

public enum LogDataPathMode {
    LOGDATA_SUBPATH_DEFAULT_TO_LOGDATA_INIT,
    LOGDATA_SUBPATH,
    SPECIFIED_NETPOS,
    SPECIFIED_LOCATION,
    LOGDATA_INIT,
    UNDEFINED
}
