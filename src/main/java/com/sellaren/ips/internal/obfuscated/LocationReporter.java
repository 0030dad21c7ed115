package com.sellaren.ips.internal.obfuscated;

/**
 * Receives position updates and controls the reporting lifecycle through start and stop.
 */
public interface LocationReporter {

    public void flush();

    public void addLocation(SlCoordinate3D position,
                            double uncertainty,
                            double heading,
                            LocationStatus status,
                            PositioningSource source,
                            AppState2 state);

    public void start();

    public void stop();

}
