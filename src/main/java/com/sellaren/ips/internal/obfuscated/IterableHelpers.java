package com.sellaren.ips.internal.obfuscated;

/** CollectionUtils under the name some callers use. */
final class IterableHelpers extends CollectionUtils {
}
