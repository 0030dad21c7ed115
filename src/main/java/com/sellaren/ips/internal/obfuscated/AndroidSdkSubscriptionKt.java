/*
 * Wraps a Disposable2 in an anonymous Subscription so that code holding only the public
 * Subscription type can end the underlying registration by calling unsubscribe.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Subscription;
import kotlin.jvm.internal.Intrinsics;

public final class AndroidSdkSubscriptionKt {
    public static final Subscription toAndroidSdkSubscription(final Disposable2 disposable) {
        Intrinsics.checkNotNullParameter(disposable, "$this$toAndroidSdkSubscription");

        return (Subscription) new Subscription() {
            @Override // com.sellaren.ips.Subscription
            public void unsubscribe() {
                // Unsubscribing just disposes the wrapped handle.
                disposable.dispose();
            }

        };
    }
}
