/*
 * Closeable store of map entries addressed by key and map type. It offers lookup, creation from a
 * version and a data string, deletion, clearing everything, and a validity check against a
 * version.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.Closeable;

public interface MapStorage2 extends Closeable {

  MapVersionEntry openIfExists(String key, MapVersionEntry.MapType type);

  MapVersionEntry open(String key, MapVersionEntry.MapType type);

  MapVersionEntry create(String key, String version, String data, MapVersionEntry.MapType type);

  void delete(String key, MapVersionEntry.MapType type);

  void clearAll();

  boolean isValid(String key, String version, MapVersionEntry.MapType type);
}
