/*
 * Mutable object-keyed map that also exposes its keys as a mutable set view.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public interface ValueMap<K, V> extends MutableContainer, ObjectMap<K, V> {

  @Nonnull
  MutableSet<K> keySetView();

}
