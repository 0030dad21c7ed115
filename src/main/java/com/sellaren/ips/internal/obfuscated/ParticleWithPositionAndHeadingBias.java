/*
 * Particle with an extra heading bias. Besides copy, a copy constructor builds a new particle from
 * another one, taking a copy of its position plus its weight and bias. equals and hashCode add the
 * bias to the base fields, using Double.compare and the bias's bit pattern.
 */
package com.sellaren.ips.internal.obfuscated;

public class ParticleWithPositionAndHeadingBias extends ParticleWithPosition {
    private double headingBias;

    /**
     * Reads p.headingBias directly, which is allowed because the field belongs to this same class.
     */
    public ParticleWithPositionAndHeadingBias(ParticleWithPositionAndHeadingBias p) {
        this(p.getPosition().copy(), p.getWeight(), p.headingBias);
    }

    public ParticleWithPositionAndHeadingBias(NetPosition position, double weight, double headingBias) {
        super(position, weight);
        this.headingBias = headingBias;
    }

    @Override
    public Particle copy() {
        // Builds the same result as the copy constructor, so either can be used to duplicate a
        // particle.
        return new ParticleWithPositionAndHeadingBias(getPosition().copy(), getWeight(), headingBias);
    }

    public void setHeadingBias(double headingBias) {
        this.headingBias = headingBias;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public double getHeadingBias() {
        return headingBias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ParticleWithPositionAndHeadingBias that = (ParticleWithPositionAndHeadingBias) o;

        // The base fields have already matched at this point, so the bias alone decides equality.
        return Double.compare(that.headingBias, headingBias) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(headingBias);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ParticleWithPositionAndHeadingBias{" +
                "netPos=" + getPosition() +
                ", weight=" + getWeight() +
                ", headingBias=" + headingBias +
                '}';
    }
}
