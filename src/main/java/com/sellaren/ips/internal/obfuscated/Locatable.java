/*
 * Marker subtype of Positioned that declares no members of its own.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Locatable extends Positioned {
}
