package com.sellaren.ips.internal.obfuscated;

/**
 * Factory to create a [SessionTracker].
 */
public interface SessionTrackerFactory {
   /**
    * Builds a tracker bound to the given map and settings.
    */
   SessionTracker createTracker(UsedMapInfo usedMapInfo, Validatable settings, PositioningSession singleMapManager);
};
