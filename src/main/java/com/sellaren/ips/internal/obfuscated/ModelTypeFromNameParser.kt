package com.sellaren.ips.internal.obfuscated

/**
 * Parses a [BufferStrategy] from a name.
 */
object ModelTypeFromNameParser : (String) -> BufferStrategy {
    /**
     * Delegates to BufferStrategy.parseName; unmatched names are handled there.
     */
    override fun invoke(value: String): BufferStrategy =
        BufferStrategy.parseName(value)
}
