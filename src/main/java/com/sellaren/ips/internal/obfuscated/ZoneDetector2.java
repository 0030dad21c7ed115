/*
 * Contract for classifying one location sample against one zone, implemented by
 * LocationZoneDetector.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.LocationAvailability;

/**
 * 用于判断当前用户是否在zone内/外的工具
 */
public interface ZoneDetector2 {
    ZoneDetectionStatus detect(ZoneDetectionData zoneDetectionData, LocationAvailability locationAvailability, Zone2 zone);
}
