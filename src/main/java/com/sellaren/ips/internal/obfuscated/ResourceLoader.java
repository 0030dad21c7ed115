/*
 * Single-method contract that turns a string into a NetworkMap and may throw any exception.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ResourceLoader {
    NetworkMap loadMap(String str) throws Exception;
}
