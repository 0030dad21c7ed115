/*
 * Declares a startable connection with listener registration, sessions looked up by id that open
 * and close, and a sample callback carrying a log time, session id, two ints and a byte payload.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ConnectionManager {
   boolean isConnected();

   void addListener(SampleListener listener);

   void removeListener(SampleListener listener);

   void start();

   void stop();

   boolean isActive();

   ConnectionManager.Session getSession(String sessionId);

   interface Session {
      boolean isOpen();

      void open();

      void close();
   }

   interface SampleListener {
      void onSample(LogRecordTime logRecordTime, String sessionId, int bytes, int startOffset, byte[] payload);
   }
}
