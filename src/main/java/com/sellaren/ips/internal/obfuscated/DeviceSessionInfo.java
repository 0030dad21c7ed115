/*
 * Immutable reply fields, stored as parsed. Getters exist for the session id, the sending flag,
 * the send interval and the timestamp. The WiFi logging flag and interval are kept and printed by
 * toString but have no getter.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The server's answer to a device-session start: the session id, whether locations are to be sent
 * and how often, and the echoed send time that identifies the request.
 */
public final class DeviceSessionInfo {
   private final String deviceSessionId;
   private final boolean sendingEnabled;
   private final boolean wifiLoggingEnabled;
   private final int intervalMs;
   private final int wifiIntervalMs;
   /**
    * Comparing this value with a request's send time tells which request the reply answers.
    */
   private final long timestamp;

   /**
    * No value is checked, so a null id or a non-positive interval is stored as given.
    */
   public DeviceSessionInfo(String deviceSessionId, boolean sendingEnabled, boolean wifiLoggingEnabled, int intervalMs, int wifiIntervalMs, long timestamp) {
      this.deviceSessionId = deviceSessionId;
      this.sendingEnabled = sendingEnabled;
      this.wifiLoggingEnabled = wifiLoggingEnabled;
      this.intervalMs = intervalMs;
      this.wifiIntervalMs = wifiIntervalMs;
      this.timestamp = timestamp;
   }

   public String getDeviceSessionId() {
      return deviceSessionId;
   }

   public boolean isSendingEnabled() {
      return sendingEnabled;
   }

   public int getIntervalMs() {
      return intervalMs;
   }

   public long getTimestamp() {
      return timestamp;
   }

   @Override
   public String toString() {
      return "DeviceSessionInfo(deviceSessionId=" + deviceSessionId + ", sendingEnabled=" + sendingEnabled + ", wifiLoggingEnabled="
            + wifiLoggingEnabled + ", intervalMs=" + intervalMs + ", wifiIntervalMs=" + wifiIntervalMs + ", timestamp=" + timestamp + ")";
   }
}
