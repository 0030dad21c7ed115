package com.sellaren.ips.internal.obfuscated;

/**
 * A map could not be loaded.
 */
public class MapLoadException extends Exception {
}
