/*
 * Callback that receives one object value per call.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ObjConsumer<T> {

  void accept(T value);

}
