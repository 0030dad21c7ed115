/*
 * Factory for int-to-int maps that carries a size setting and creates a mutable map sized for an
 * expected count.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public interface IntMapContainer extends IntKeyFactory<IntMapContainer>, Sizeable<IntMapContainer> {

  @Nonnull
  IntIntMapBase mapFor(int expectedSize);

}
