/*
 * Callback that receives an int key and an object value per call.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntObjConsumer<U> {

  void accept(int key, U value);

}
