/*
 * Particle with a position and a weight that can be set, read, scaled and copied.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Particle extends HasPosition {

    Particle copy();

    void setWeight(double weight);

    double getWeight();

    void scaleWeight(double scale);
}
