/*
 * Fetches key pointer info with URLs for a venue, map and key pointer ID.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.MapKeyPointerInfoWithUrlsDTO;

public interface MapKeyPointerSource
{
    MapKeyPointerInfoWithUrlsDTO getKeyPointerInfo(String venueID, String mapID, int keyPointerID) throws EventException;
}
