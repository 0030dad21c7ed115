package com.sellaren.ips.internal.obfuscated;

final class ListenerWrapper extends Lambda2 implements Transform {
    final Transform transform;
    public final void invokeListener(Object it) {
        transform.invoke(it);
    }

    @Override
    public Object invoke(Object listener) {
        invokeListener(listener);
        return Unit2.INSTANCE;
    }

    ListenerWrapper(Transform forEach) {
        super(1);
        this.transform = forEach;
    }
}
