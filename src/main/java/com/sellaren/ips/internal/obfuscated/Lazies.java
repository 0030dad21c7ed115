package com.sellaren.ips.internal.obfuscated;

/** LazyFactory under the name some callers use. */
final class Lazies extends LazyFactory {
}
