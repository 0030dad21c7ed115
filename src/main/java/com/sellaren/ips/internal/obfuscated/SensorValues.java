package com.sellaren.ips.internal.obfuscated;

/**
 * Nine numeric sensor values read through fixed getters.
 */
public interface SensorValues {
    double getValue1();

    double getValue2();

    double getValue3();

    double getValue4();

    double getValue5();

    double getValue6();

    double getValue7();

    double getValue8();

    double getValue9();
}
