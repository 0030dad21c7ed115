/*
 * Factory-side type that carries an int size and is typed by its own subtype F.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Sizeable<F extends Sizeable<F>> extends ContainerFactory<F> {

  int getSize();

}
