/*
 * Three constants, LOGGED_SCANS, RAW_MEASUREMENTS and UNDEFINED, with no other members.
 */
package com.sellaren.ips.internal.obfuscated;

public enum LogType {
    LOGGED_SCANS,
    RAW_MEASUREMENTS,
    UNDEFINED
}
