package com.sellaren.ips.internal.obfuscated

private object ParseDouble4 : Transform<String, Double> {
    override operator fun invoke(it: String): Double {
        return it.toDouble()
    }
}
