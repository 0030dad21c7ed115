/*
 * Three constants, SUBPATH, SPECIFIED and UNDEFINED, with no other members.
 */
package com.sellaren.ips.internal.obfuscated;

public enum PathMode {
    SUBPATH,
    SPECIFIED,
    UNDEFINED
}
