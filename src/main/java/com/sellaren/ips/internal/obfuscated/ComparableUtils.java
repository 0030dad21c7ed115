package com.sellaren.ips.internal.obfuscated;

/** ComparisonUtils under the name some callers use. */
final class ComparableUtils extends ComparisonUtils {
}
