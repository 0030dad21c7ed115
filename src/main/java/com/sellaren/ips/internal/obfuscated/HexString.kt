package com.sellaren.ips.internal.obfuscated

fun ByteArray.toHexString(): String = ByteUtils.bytesToHexString(this)

fun String.convertHexToByteArray(): ByteArray = ByteUtils.hexStringToByteArray(this)

/**
 * Lowercases whatever case ByteUtils produces.
 */
fun ByteArray.toHexStringLowerCase(): String = this.toHexString().toLowerCase()
