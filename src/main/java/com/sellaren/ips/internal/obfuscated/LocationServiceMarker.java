package com.sellaren.ips.internal.obfuscated;

/**
 * Marker interface without members.
 */
public interface LocationServiceMarker { }
