/*
 * Callback interface that receives one Magnitudable value on each update.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Listener2 {

    void onUpdate(Magnitudable magnitudable);
}
