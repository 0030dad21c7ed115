/*
 * Element container that exposes its elements as a view and can build a mutable set of a narrower
 * element type.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.annotation.Nonnull;

public interface ElementContainer<E> extends ObjKeyFactory<ElementContainer<E>>, Tagged {

  @Nonnull
  ValueView<E> elements();

  @Nonnull
  <E2 extends E> MutableSet<E2> toSet();

}
