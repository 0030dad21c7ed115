/*
 * Positioned type that also exposes an anchorable time source.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SourceProvider extends Positioned {
    Anchorable getTimeSource();
}
