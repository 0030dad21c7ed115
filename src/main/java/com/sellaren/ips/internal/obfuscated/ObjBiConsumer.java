/*
 * Callback that receives two object values per call.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ObjBiConsumer<T, U> {

  void accept(T first, U second);

}
