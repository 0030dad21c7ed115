package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Heading;
import com.sellaren.ips.LocationAvailability;

/**
 * Interface that provide relevant methods to receive updated location information. See {@link
 * PositioningListener} for more details.
 */
public interface LocationCallbacks extends
        ListenerRegistry<PositioningListener>,
        Lifecycle2 {

    void start();

    void stop();

    /**
     * LocationTracker implements this as a no-op, and its stored state is left as it was.
     */
    void reset();

    /**
     * Get the current {@link LocationAvailability}.
     *
     * @return the current {@link LocationAvailability}.
     */
    LocationAvailability getLocationAvailability();

    Heading getHeading();

    void pause();

    void resume();
}
