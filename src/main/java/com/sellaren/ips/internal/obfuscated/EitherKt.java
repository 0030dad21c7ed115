/*
 * Static helper that reports whether an Either is the Right case. It tests for Left first and
 * throws for any other subtype.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class EitherKt {

    public static final <L, R> boolean isRight(Either<? extends L, ? extends R> $this$isRight) {
        // A null receiver fails here with an exception from Intrinsics.
        Intrinsics.checkNotNullParameter($this$isRight, "$this$isRight");
        boolean result;
        if ($this$isRight instanceof Either.Left) {
            result = false;
        } else {
            if (!($this$isRight instanceof Either.Right)) {
                // A subtype that is neither Left nor Right fails loudly instead of being reported
                // as false.
                throw new NoWhenBranchMatchedException();
            }

            result = true;
        }

        return result;
    }

}
