/*
 * Declares no methods; implementing it only tags a class.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LogMarker {

}
