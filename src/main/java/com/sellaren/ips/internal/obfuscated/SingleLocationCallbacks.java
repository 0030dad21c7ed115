package com.sellaren.ips.internal.obfuscated;

/**
 * Interface that provides access to updated location information. See
 * {@link PositioningListener} for more details.
 */
public interface SingleLocationCallbacks extends LocationCallbacks {}
