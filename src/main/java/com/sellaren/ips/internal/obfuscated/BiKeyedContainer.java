/*
 * Container of key-value pairs that exposes its keys as a view and its contents as a map with
 * narrower key and value types.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public interface BiKeyedContainer<K, V> extends ObjKeyFactory<BiKeyedContainer<K, V>>, KeyValued<K, V, BiKeyedContainer<K, V>> {

  @Nonnull
  ValueView<K> keys();

  @Nonnull
  <K2 extends K, V2 extends V> ValueMap<K2, V2> asMap();

}
