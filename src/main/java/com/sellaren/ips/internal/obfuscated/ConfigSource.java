/*
 * Plain enum of two constants, DEFAULT and CUSTOM, with no fields or methods.
 */
package com.sellaren.ips.internal.obfuscated;

public enum ConfigSource {
    DEFAULT,
    CUSTOM
}
