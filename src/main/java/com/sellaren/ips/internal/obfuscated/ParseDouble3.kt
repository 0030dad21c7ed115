package com.sellaren.ips.internal.obfuscated

private object ParseDouble3 : Transform<String, Double> {
    override operator fun invoke(it: String): Double {
        return it.toDouble()
    }
}
