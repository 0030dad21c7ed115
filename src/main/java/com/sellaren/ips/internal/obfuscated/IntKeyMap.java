/*
 * Map from primitive int keys to objects that is also a boxed Map<Integer, V>. It adds get and put
 * on int keys, iteration over entries, removal by predicate and a view of the values.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface IntKeyMap<V> extends MapContainer, Map<Integer, V> {

  void forEachEntry(@Nonnull IntObjConsumer<? super V> action);

  boolean removeEntriesIf(@Nonnull IntObjPredicate<? super V> predicate);

  V putInt(int key, V value);

  @Nullable
  V getInt(int key);

  @Nonnull
  ValueView<V> primitiveValues();

}
