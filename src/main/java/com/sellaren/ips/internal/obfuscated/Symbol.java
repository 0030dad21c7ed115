package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

/**
 * A named marker object whose string representation is its symbol.
 */
public final class Symbol {
    private final String symbol;

    /**
     * Null symbols are rejected, so toString never returns null.
     */
    public Symbol(String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
