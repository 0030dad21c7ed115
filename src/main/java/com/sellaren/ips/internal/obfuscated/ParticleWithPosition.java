/*
 * Basic particle that pairs a NetPosition with a weight. copy builds a new particle from
 * position.copy() and the same weight, and clone returns that copy, so each subclass overrides
 * copy to keep its extra fields. equals and hashCode both use the weight, so changing a particle's
 * weight changes its hash.
 */
package com.sellaren.ips.internal.obfuscated;

public class ParticleWithPosition implements Particle {

    private NetPosition position;
    private double weight;

    public ParticleWithPosition(NetPosition position, double weight) {
        this.position = position;
        this.weight = weight;
    }

    @Override public Particle copy() {
        return new ParticleWithPosition(position.copy(), weight);
    }

    @Override
    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public void scaleWeight(double scale) {
        // Example: weight 0.4 scaled by 0.5 becomes 0.2.
        this.weight = weight * scale;
    }

    @Override
    public NetPosition getPosition() {
        return position;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the getClass comparison is exact, a subclass instance is never equal to a plain
        // ParticleWithPosition.
        if (o == null || getClass() != o.getClass()) return false;

        ParticleWithPosition that = (ParticleWithPosition) o;

        // Double.compare treats NaN as equal to NaN and keeps 0.0 distinct from -0.0, unlike ==.
        if (Double.compare(that.weight, weight) != 0) return false;
        return position.equals(that.position);
    }

    @Override
    public int hashCode() {
        int result = position.hashCode();
        long temp;
        temp = Double.doubleToLongBits(weight);
        // Folds the 64-bit weight bits into an int by XOR-ing the high half into the low half, the
        // same way Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override public String toString() {
        return "ParticleWithPosition{" +
                "position=" + position +
                ", weight=" + weight +
                '}';
    }
}
