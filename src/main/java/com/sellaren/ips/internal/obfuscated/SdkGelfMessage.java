/*
 * A GELF message whose host field is set to a fixed SDK host name when it is constructed.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SdkGelfMessage extends GelfMessage {
   public SdkGelfMessage() {
      this.host = "stepinside-android-sdk";
   }
}
