/*
 * Pressure, velocity, symmetric 2x2 covariance (cov01 serves both off-diagonals) and last
 * innovation.
 */
package com.sellaren.ips.internal.obfuscated;

public class FilterState {
    double pressure;
    double velocity;
    double cov00;
    double cov01;
    double cov11;
    double innovation = 0;
}
