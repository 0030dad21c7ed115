/*
 * Real function of one double, evaluated by the penalty models.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ScalarFunction {
    double evaluate(double p);
}
