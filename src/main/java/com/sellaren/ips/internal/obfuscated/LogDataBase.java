/*
 * Five constants with no fields or methods; ordinal order follows declaration order.
 */
package com.sellaren.ips.internal.obfuscated;

public enum LogDataBase {
    LOGDATA_SUBPATH_DEFAULT_TO_BASE,
    LOGDATA_SUBPATH,
    MAP_BASE,
    SPECIFIED,
    UNDEFINED
}
