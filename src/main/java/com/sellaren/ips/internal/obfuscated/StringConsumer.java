/*
 * Callback that receives one string per call and returns nothing.
 */
package com.sellaren.ips.internal.obfuscated;

public interface StringConsumer {
	void accept(String string);
}
