/*
 * Shared stateless follow-up action whose invoke does nothing and returns Unit; it is the default
 * when no availability action is given.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class NoOpLocationAvailabilityAction extends Lambda implements Callback {
    public static final NoOpLocationAvailabilityAction INSTANCE = new NoOpLocationAvailabilityAction();

    NoOpLocationAvailabilityAction() {
        super(0);
    }

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

}
