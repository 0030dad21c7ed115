package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

/**
 * 用于获取地图下的zone信息
 */
public interface ZoneFetcher {
    /**
     * 返回当前地图的所有zone
     *
     * @return 错误或zone表
     */
    Either<ZoneDetectionError, Map<GeometryId, Zone2>> fetchZones(String str);
}
