/*
 * Callback that receives each Copyable result through onResult.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ResultListener {
    void onResult(Copyable result);
}
