/*
 * Contract for objects that can report whether their state is valid.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Validatable {
    boolean isValid();
}
