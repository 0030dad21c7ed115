package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.DeviceResponseDTO;
import kotlin.jvm.internal.Intrinsics;

/**
 * HTTP client for the device session
 * REST interface.
 */
public final class DeviceSessionClient {
   /**
    * Initiates a new data collection session with the server.
    * Returns the created session details, or null if the request failed.
    *
    * @param apiKey SDK apiKey
    * @param usageInfo UsageInfo regarding session context
    */
   public DeviceSessionInfo startDeviceSession(String apiKey, UsageInfo usageInfo) {
      Intrinsics.checkNotNullParameter(apiKey, "apiKey");
      Intrinsics.checkNotNullParameter(usageInfo, "usageInfo");

      try {
         String usageInfoString = (new UsageInfo.UsageInfoTypeAdapter()).toJson(usageInfo);
         // A missing used map or map info throws here; the catch below logs it and null is
         // returned.
         String mapId = usageInfo.getUsedMapInfo().getMapInfo().getMapId();
         String serverAddress = ServerUrls.getSldbUrl();
         Intrinsics.checkNotNullExpressionValue(serverAddress, "SLIndoorLocationInfo.getServerAddress()");
         // The path is built as "/api/v3/buildings/" + mapId + "/device-session/start"; mapId is
         // inserted without encoding.
         DeviceResponseDTO dto = (new SdkHttpClient(apiKey, serverAddress))
               .postObject("/api/v3/buildings/" + mapId + "/device-session/start", usageInfoString, DeviceResponseDTO.class);
         String deviceSessionId = dto.getDeviceSessionId();
         boolean logLocation = dto.getLogLocation();
         boolean logWifi = dto.getLogWifi();
         int locUpdateInterval = dto.getLocUpdateInterval();
         int wifiUpdateInterval = dto.getWifiUpdateInterval();
         long checksum = dto.getChecksum();
         return new DeviceSessionInfo(deviceSessionId, logLocation, logWifi, locUpdateInterval, wifiUpdateInterval, checksum);
      } catch (Exception e) {
         // Every failure, including a null response body, ends in a logged message and a null
         // result, never an exception.
         DataLogger.logger.logMessage("Error in startDeviceSession: " + e);
         return null;
      }
   }

   /**
    * Posts to a device session endpoint of the server.
    *
    * @param apiKey SDK apiKey
    * @param mapId map for which the session was used
    * @param pathEnding last path segment of the endpoint
    */
   public boolean sendDeviceSession(String apiKey, String mapId, String pathEnding) {
      Intrinsics.checkNotNullParameter(apiKey, "apiKey");
      Intrinsics.checkNotNullParameter(mapId, "mapId");
      Intrinsics.checkNotNullParameter(pathEnding, "pathEnding");

      try {
         String serverAddress = ServerUrls.getSldbUrl();
         Intrinsics.checkNotNullExpressionValue(serverAddress, "SLIndoorLocationInfo.getServerAddress()");
         (new SdkHttpClient(apiKey, serverAddress)).postWithContentType("/api/v3/buildings/" + mapId + "/device-session/" + pathEnding, "text/plain");
         // True means no exception was thrown, not that the server accepted the request.
         return true;
      } catch (Exception e) {
         DataLogger.logger.logMessage("Error in sendDeviceSession: " + e);
         return false;
      }
   }
}
