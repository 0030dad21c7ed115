/*
 * Exposes a NetPosition; Particle extends it so that every particle reports its position.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HasPosition {
    NetPosition getPosition();
}
