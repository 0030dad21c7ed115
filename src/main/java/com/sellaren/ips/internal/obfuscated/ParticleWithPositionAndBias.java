/*
 * Particle that carries two bias values alongside its position and weight. copy copies the
 * position and passes both biases on, and clone delegates to copy. equals requires the same class
 * and equal base fields, then compares both biases with Double.compare. hashCode extends the base
 * hash with each bias in turn, which keeps it consistent with equals.
 */
package com.sellaren.ips.internal.obfuscated;

public class ParticleWithPositionAndBias extends ParticleWithPosition {
    private double primaryBias;
    private double secondaryBias;

    public ParticleWithPositionAndBias(NetPosition position, double weight, double primaryBias, double secondaryBias) {
        super(position, weight);
        this.primaryBias = primaryBias;
        this.secondaryBias = secondaryBias;
    }

    @Override
    public Particle copy() {
        // This override is needed because the inherited copy would return a plain
        // ParticleWithPosition and drop both biases.
        return new ParticleWithPositionAndBias(getPosition().copy(), getWeight(), primaryBias, secondaryBias);
    }

    public void setPrimaryBias(double primaryBias) {
        this.primaryBias = primaryBias;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public double getPrimaryBias() {
        return primaryBias;
    }

    public void setSecondaryBias(double secondaryBias) {
        this.secondaryBias = secondaryBias;
    }

    public double getSecondaryBias() {
        return secondaryBias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ParticleWithPositionAndBias that = (ParticleWithPositionAndBias) o;

        if (Double.compare(that.primaryBias, primaryBias) != 0) return false;
        return Double.compare(that.secondaryBias, secondaryBias) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(primaryBias);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(secondaryBias);
        // The secondary bias is folded in after the primary one, so swapping the two values
        // usually changes the hash.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
