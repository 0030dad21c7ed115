package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * Particle filter Set. Contains methods for particle filtering normalization, standard estimates, resetting and resampling.
 */
public abstract class AbstractParticleSet<T extends Particle> implements ParticleFilter {
    /* List of particles in set */
    protected List<T> particles;
    /**
     * Read on every resample check; the counter restarts from its resample interval after each
     * resample.
     */
    protected NavSettings settings;
    protected int resampleCounter;

    public AbstractParticleSet(List<T> particles, NavSettings settings) {
        this.particles = particles;
        this.settings = settings;
        // The counter starts at the resample interval, so the first forced resample comes after
        // that many calls to clear().
        this.resampleCounter = settings.getResampleInterval();
    }


    /**
     * Returns a vector of indices that can be used to resample the particle
     * weight vector. The indices are sampled at the ratios indicated by the
     * importance weights, and the majority of the samples will be at or near
     * the weight's maxima.
     * <p/>
     * This is an implementation of systematic (Madow) resampling.
     *
     * @param weights particle weights
     * @param len     number of indices to draw
     * @return a vector of indices such that when used to index back into the array once more produces a collection of items consistent with
     * the weight vector
     */
    public static int[] resampleIndices(double[] weights, final int len) {
        // One shared offset makes the draws evenly spaced, e.g. with len 4 and seed 0.3 the
        // targets are 0.075, 0.325, 0.575 and 0.825.
        double seed = RandomUtil.nextDouble2(); // random offset shared by all samples
        // After this the last entry should be near 1, so that every target u in [0,1) finds an
        // index.
        weights = Utilities.cumulativeSum(weights);
        int[] idx = new int[len];
        int i = 0;
        for (int j = 0; j < len; j++) {
            double u = (j + seed) / len; //Madow method
            // i only moves forward, so the whole pass is O(len + weights.length); the bound stops
            // a sum that falls short of 1 from overrunning the array.
            while (weights[i] < u && i < weights.length - 1)
                i++;
            idx[j] = i; //choose index j to be i
        }
        return idx;
    }

    @Override
    public double computeLikelihood(LinkType type, LinkTypeResolver resolver) {
        double match = 0.0;
        double count = 0.0;
        for (T particle : particles) {
            LinkType th = resolver.getTypeForPosition(particle.getPosition());
            if (th.equals(type)) {
                match += particle.getWeight();
            }
            count += particle.getWeight();
        }
        return match / count;
    }


    @Override
    public int getParticleCount() {
        return particles.size();
    }

    @Override
    public Particle getParticle(int i) {
        return particles.get(i);
    }


    /**
     * Creates a new identical copy of a particle.
     *
     * @param particle particle to copy
     * @return identical copy
     */
    protected abstract T copyParticle(T particle);

    /**
     * Multiplies the current weight, so repeated calls add up; unlike setParticleWeight it does
     * not replace the weight.
     */
    public void scaleParticleWeight(int i, double w) {
        particles.get(i).scaleWeight(w);
    }

    @Override
    public void setWeights(double[] weights) {
        int i = 0;
        for (i = 0; i < getParticleCount(); i++)
            scaleParticleWeight(i, weights[i]);
        normalize();
        return;
    }

    /**
     * Set particle weight at specific particle indices,
     * then normalises the particle set.
     *
     * @param indcs  indices of the particles to update
     * @param weight weight to set
     */
    public void setWeightsByIndex(int[] indcs, double weight) {
        for (int i = 0; i < indcs.length; i++) {
            setParticleWeight(indcs[i], weight);
        }
        normalize();
    }


    @Override
    public List<? extends Particle> getParticles() {
        return particles;
    }

    public void setParticleWeight(int i, double w) {
        particles.get(i).setWeight(w);
    }


    @Override
    public double[] getWeights() {
        double w[] = new double[particles.size()];
        for (int i = 0; i < particles.size(); i++)
            w[i] = particles.get(i).getWeight();
        return w;
    }

    @Override
    public void normalize() {
        double v = 1.0 / sumWeights();
        for (Particle p : particles)
            p.scaleWeight(v);
    }


    /**
     * Resample the particles.
     */
    @Override
    public void clear() {
        // Normalising first makes inverseSumOfSquares the effective sample size, which ranges from
        // 1 to n.
        normalize();
        double n2 = inverseSumOfSquares();
        int n = getParticleCount();

        // Resample when the effective particle count is low or the counter has run out
        if ((n2 < settings.getResampleThreshold() * n) || resampleCounter == 0) {
            // Resample the particles
            int[] indcs = resampleIndices(getWeights(), n);
            // Snapshot of the old particles, because particles is overwritten in place while indcs
            // still point at the old positions.
            List<T> onlyIdxs = new ArrayList<T>(n);
            for (int i = 0; i < n; i++)
                onlyIdxs.add(i, particles.get(i));
            for (int i = 0; i < n; i++)
                particles.set(i, copyParticle(onlyIdxs.get(indcs[i])));
            resetUniformWeights();
            resampleCounter = settings.getResampleInterval();
        }

        // This also runs after a resample, so the counter is interval - 1 on the next call and a
        // forced resample comes every interval calls.
        resampleCounter--;
    }


    /**
     * This returns the particle position with the maximum number of representatives.
     */
    @Override
    public LinkId getEstimate() {

        List<LinkId> linkList = new ArrayList<LinkId>();
        List<Integer> occurencesList = new ArrayList<Integer>();
        int n = getParticleCount();
        for (int i = 0; i < n; i++) {
            LinkId id = particles.get(i).getPosition().getLinkId();
            // indexOf is a linear search, so the whole count is O(n * distinct links).
            int idx = linkList.indexOf(id);
            if (idx != -1) {
                occurencesList.set(idx, occurencesList.get(idx) + 1);
            } else {
                linkList.add(id);
                occurencesList.add(1);
            }
        }

        Integer m = -1;
        int max_idx = -1;
        int idx = 0;
        for (Integer i : occurencesList) {
            if (i.compareTo(m) > 0) {
                max_idx = idx;
                m = i;
            }
            idx++;
        }
        // An empty set leaves max_idx at -1, so this call throws.
        return linkList.get(max_idx);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<NetPosition> getPositions() {
        List<NetPosition> list = new ArrayList<NetPosition>(particles.size());

        for (T particle : particles) {
            list.add(particle.getPosition());
        }

        return list;
    }

    /**
     * Returns the inverse of the sum of the squares of the weights.  This is used to track the number of effective particles.
     *
     * @return inverse of the sum of the square of the weights
     */
    protected double inverseSumOfSquares() {
        double w2 = 0.0;
        for (T p : particles)
            w2 += p.getWeight() * p.getWeight();
        return 1.0 / w2;
    }


    /**
     * Simply returns sum of weights.
     *
     * @return sum of weights
     */
    public double sumWeights() {
        double sum = 0.0;
        for (T p : particles)
            sum += p.getWeight();
        return sum;
    }

    /**
     * Resets all of the particle weights to a uniform value.
     */
    public void resetUniformWeights() {
        double val = 1.0 / getParticleCount();
        for (Particle p : particles)
            p.setWeight(val);
    }

    @Override
    public String toString() {
        String str = "Set: \n";
        for (int i = 0; i < getParticleCount(); i++)
            str += "particles.get(" + i + ") = " + particles.get(i) + "\n";
        return str;
    }


}
