/*
 * Extension shorthands that delegate byte-array and hex-string conversion to ByteUtils, with a
 * lowercase variant.
 */
package com.sellaren.ips.internal.obfuscated

fun ByteArray.toHexString(): String = ByteUtils.toHex(this)

fun String.convertHexToByteArray(): ByteArray = ByteUtils.hexToBytes(this)

fun ByteArray.toHexStringLowerCase(): String = this.toHexString().lowercase()
