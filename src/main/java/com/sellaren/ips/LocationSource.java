package com.sellaren.ips;

/**
 * Value object representing location source
 */
@SuppressWarnings("unused")
public interface LocationSource {
}
