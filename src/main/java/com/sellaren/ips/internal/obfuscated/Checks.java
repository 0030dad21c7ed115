package com.sellaren.ips.internal.obfuscated;

/** Intrinsics2 under the name some callers use. */
public class Checks extends Intrinsics2 {
}
