package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * Spreads the particle set around a given position.
 */
public class ParticleResampler {

    private ParticleFilter particleSet;
    private NetworkMapApi measurementModel;
    private final ParticleSetBuilder resampler;
    private SignalAvailability statusProvider;

    public ParticleResampler(ParticleFilter particleSet,
                             NetworkMapApi   measurementModel,
                             ParticleSetBuilder              resampler,
                             SignalAvailability    statusProvider
    ) {
        this.particleSet = particleSet;
        this.measurementModel = measurementModel;
        this.resampler = resampler;
        this.statusProvider = statusProvider;
    }

    /**
     * Spread position using gaussian distribution.
     *
     * @param actualPosition Position to spread
     * @param sigma          the deviation for the gaussian distribution. The mean by the distribution is the point to spread
     */
    public void spread(NetPosition actualPosition, double sigma) {

        // One new position is drawn per existing particle, so the set size is preserved.
        int size = particleSet.getParticleCount();
        List<NetPosition> result = new ArrayList<>(size);

        double mean = 0;
        for (int i = 0; i < size; i++) {

            //randomly select distance offset using gaussian distribution ..
            double offset = RandomUtil.gaussian(mean, sigma);
            // The offset is applied along the same link's distance, so the spread is
            // one-dimensional along the link. Negative or overlong distances are left for
            // resolveNodeOverlap to handle.
            NetPosition position = new NetPosition(actualPosition.getLinkId(), actualPosition.getDistance() + offset);

            // This may adjust the position in place, depending on which radio types are available.
            measurementModel.resolveNodeOverlap(position,
                                                statusProvider.isWifiAvailable(),
                                                statusProvider.isBleAvailable());

            result.add(position);
        }

        // build resampled set
        ParticleFilter spreadResult = resampler.createWeighted(result, particleSet.getWeights());
        // The particle set is overwritten in place, so anything holding it sees the spread result.
        particleSet.copyFrom(spreadResult);
    }

    /**
     * Spread the distribution at the actual position.
     *
     * @param actualPosition actual position
     * @param sigma          the deviation of the gaussian distribution to spread the position
     * @throws JsonException if the position cannot be converted
     */
    public void spreadAt(SlCoordinate3D actualPosition, double sigma)
        throws JsonException {
        // The position is converted to a metric point and then snapped onto a link, so the spread
        // starts from the nearest link position, not the raw coordinate.
        XyfMetricPoint initPosition = measurementModel.convertToMetricPoint(actualPosition);
        NetPosition pos = measurementModel.snapToLink(initPosition);
        spread(pos, sigma);
    }
}
