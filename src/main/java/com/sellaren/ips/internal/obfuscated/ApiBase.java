/*
 * Empty base type with no members; ApiRequest extends it.
 */
package com.sellaren.ips.internal.obfuscated;

public class ApiBase {
}
