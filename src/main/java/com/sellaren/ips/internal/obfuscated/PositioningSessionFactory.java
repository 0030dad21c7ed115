/*
 * Builds a PositioningSession from an owner, filter factory and map data, optionally merging in
 * the map's settings.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositioningSessionFactory
{
    PositioningSession create(
            PositioningSettingsHandler owner,
            NavFilterFactory dataSource,
            PositioningMapData mapData,
            boolean writeSettings);
}
