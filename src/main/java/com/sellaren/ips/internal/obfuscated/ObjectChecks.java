package com.sellaren.ips.internal.obfuscated;

/** Intrinsics2 under the name some records use. */
final class ObjectChecks extends Intrinsics2 {
}
