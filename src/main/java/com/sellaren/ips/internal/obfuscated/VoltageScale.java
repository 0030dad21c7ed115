package com.sellaren.ips.internal.obfuscated;

/**
 * Scale factor that converts the raw advertisement interval to seconds.
 */
public class VoltageScale extends AesMessage {
    public static double voltageScale = 0.000625;
}
