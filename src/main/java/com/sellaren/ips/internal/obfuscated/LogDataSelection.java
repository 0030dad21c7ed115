/*
 * Lists three selection modes, LOGDATA, SPECIFIED and UNDEFINED, with no data attached.
 */
package com.sellaren.ips.internal.obfuscated;

@SuppressWarnings({"WeakerAccess", "unused"})
public enum LogDataSelection {
	LOGDATA,
	SPECIFIED,
	UNDEFINED
}
