/*
 * Factory-side type that exposes a view of its values and is typed by its own subtype F.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public interface KeyValued<K, V, F extends KeyValued<K, V, F>> extends ContainerFactory<F> {

  @Nonnull
  ValueView<V> getValues();

}
