/*
 * Handle whose single dispose call undoes a registration, as ListenerSet's registrations do.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Disposable2 {

    void dispose();

}
