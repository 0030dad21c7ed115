/*
 * Builds a LocationReporter from the used map info and a validator.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ReporterFactory {

    public com.sellaren.ips.internal.obfuscated.LocationReporter createReporter(
            UsedMapInfo mapProvider,
            Validatable validator
    );
}
