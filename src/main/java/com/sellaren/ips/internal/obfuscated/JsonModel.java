package com.sellaren.ips.internal.obfuscated;

/**
 * Interface for implementing models parsed to/from json
 */
public interface JsonModel {
}
