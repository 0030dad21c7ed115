/*
 * Object-keyed map that is also a java.util.Map. It adds entry iteration through a two-argument
 * callback, removal by predicate, and views of the keys and values.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

import javax.annotation.Nonnull;

public interface ObjectMap<K, V> extends MapContainer, Map<K, V> {

  void forEachEntry(@Nonnull ObjBiConsumer<? super K, ? super V> action);

  boolean removeEntriesIf(@Nonnull ObjBiPredicate<? super K, ? super V> predicate);

  @Nonnull
  ValueView<K> keyView();

  @Nonnull
  ValueView<V> valueView();

}
