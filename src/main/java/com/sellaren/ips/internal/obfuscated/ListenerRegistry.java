/*
 * Contract for adding a listener, which returns a Disposable2 that removes it again, and for
 * removing a listener directly.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ListenerRegistry<TListener> {

    Disposable2 register(TListener listener);

    void unregister(TListener listener);

}
