package com.sellaren.ips.internal.obfuscated

/**
 * Extracts the value from [BufferStrategy].
 */
object ModelTypeNameGetter : (BufferStrategy) -> String {
    /**
     * Returns the stored value property as is, with no transformation.
     */
    override fun invoke(value: BufferStrategy): String = value.value
}
