/*
 * Int-to-int map that is also a boxed Map<Integer, Integer>. It declares primitive iteration,
 * removal by predicate, adding a delta to a key, a lookup that falls back to zero, and a key
 * check.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

import javax.annotation.Nonnull;

public interface IntToIntMap extends MapContainer, Map<Integer, Integer> {

  void forEachEntry(@Nonnull IntBiConsumer action);

  boolean removeEntriesIf(@Nonnull IntBiPredicate predicate);

  int addTo(int key, int delta);

  int getOrZero(int key);

  boolean hasKey(int key);

}
