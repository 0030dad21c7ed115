/*
 * Adds close, pause and resume to the compat API and the start and stop lifecycle.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.compat.PositioningApiCompat;

public interface PositioningService extends PositioningApiCompat, Lifecycle2 {
    void close();

    void pause();

    void resume();
}
