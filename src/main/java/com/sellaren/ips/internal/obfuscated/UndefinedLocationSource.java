/*
 * Location source that carries no data; its value is fixed by the constructor and appears only in
 * toString.
 */
package com.sellaren.ips.internal.obfuscated;

public class UndefinedLocationSource implements LocationSource2 {
    private final String value;

    public UndefinedLocationSource() {
        this.value = "";
    }

    @Override
    public String toString() {
        return "UndefinedLocationSource{" +
               "value='" + this.value + '\'' +
               '}';
    }
}
