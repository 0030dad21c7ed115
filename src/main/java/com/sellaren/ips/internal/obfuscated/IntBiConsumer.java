/*
 * Callback that receives two int values per call.
 */
package com.sellaren.ips.internal.obfuscated;

public interface IntBiConsumer {

  void accept(int first, int second);

}
