/*
 * Factory for maps from int keys to values. It creates mutable int-keyed maps with an expected
 * size, or with no size given, narrowed to a value subtype.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public interface ValueContainer<V> extends IntKeyFactory<ValueContainer<V>>, Valued<V, ValueContainer<V>> {

  @Nonnull
  <V2 extends V> IntKeyMapBase<V2> intKeyed(int expectedSize);

  @Nonnull
  <V2 extends V> IntKeyMapBase<V2> keyedBy(int expectedSize);

  @Nonnull
  <V2 extends V> IntKeyMapBase<V2> asIntKeyed();

}
