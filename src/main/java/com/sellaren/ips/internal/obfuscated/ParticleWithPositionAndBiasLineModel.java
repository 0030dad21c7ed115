/*
 * Particle that also carries two Matrix2 values, a line state and a line covariance. copy calls
 * copy() on the position and on both matrices, while the setters and getters store and return the
 * references they are given. equals and hashCode add both matrices to the base fields and allow
 * either to be null. toString prints only the two matrices.
 */
package com.sellaren.ips.internal.obfuscated;

public class ParticleWithPositionAndBiasLineModel extends ParticleWithPosition {

    private Matrix2 lineState;
    private Matrix2 lineCov;

    public ParticleWithPositionAndBiasLineModel(NetPosition position, double weight, Matrix2 lineState, Matrix2 lineCov) {
        super(position, weight);
        this.lineState = lineState;
        this.lineCov = lineCov;
    }

    @Override
    public Particle copy() {
        // Inherited copy would lose both matrices, so they are copied here along with the
        // position.
        return new ParticleWithPositionAndBiasLineModel(getPosition().copy(), getWeight(), lineState.copy(), lineCov.copy());
    }

    public void setLineState(Matrix2 lineState) {
        this.lineState = lineState;
    }

    public void setLineCov(Matrix2 lineCov) {
        this.lineCov = lineCov;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public Matrix2 getLineState() {
        return lineState;
    }

    public Matrix2 getLineCov() {
        return lineCov;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ParticleWithPositionAndBiasLineModel that = (ParticleWithPositionAndBiasLineModel) o;

        // Null-safe comparison: two null line states count as equal, and a null never equals a
        // non-null value.
        if (lineState != null ? !lineState.equals(that.lineState) : that.lineState != null) return false;
        return lineCov != null ? lineCov.equals(that.lineCov) : that.lineCov == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null matrix contributes 0 to the hash, which matches the null handling in equals.
        result = 31 * result + (lineState != null ? lineState.hashCode() : 0);
        result = 31 * result + (lineCov != null ? lineCov.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParticleWithPositionAndBiasLineModel{" +
                "lineState=" + lineState +
                ", lineCov=" + lineCov +
                '}';
    }
}
