/*
 * RadioScanBuffer that picks which buffered measurements to add using LatestBufferingFunction.
 */
package com.sellaren.ips.internal.obfuscated;

public final class LatestRadioScanBuffer extends RadioScanBuffer {
  public LatestRadioScanBuffer(PropagationConfig settings) {
    super(
        settings,
        (BufferingFunction) LatestBufferingFunction.INSTANCE,
        null);
  }
}
