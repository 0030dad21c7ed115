package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

/**
 * Shared stateless default follow-up used when no availability action is given.
 */
final class NoOpLocationAvailabilityAction extends Lambda2 implements Callback {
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
