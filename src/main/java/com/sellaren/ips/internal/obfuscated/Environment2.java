/*
 * Three environments, each paired with a lowercase string value.
 */
package com.sellaren.ips.internal.obfuscated;

public enum Environment2 {

    Production("production"), Test("test"), Local("local");

    private final String value;

    Environment2(String value) {
        this.value = value;
    }
}
