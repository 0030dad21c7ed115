/*
 * Time-sourced result that exposes its source type, an emptiness flag and its list of fixes.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface PositioningResult extends TimeSource {
    SourceType getSourceType();

    boolean isEmpty();

    List<PositionFix> getFixes();
}
