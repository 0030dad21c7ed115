package com.sellaren.ips.internal.obfuscated;

/** Intrinsics2's parameter and expression checks under shorter names. */
final class NullChecks extends Intrinsics2 {
    static void checkParameter(Object value, String name) { checkNotNullParameter(value, name); }
    static void checkExpression(Object value, String expression) { checkNotNullExpressionValue(value, expression); }
}
