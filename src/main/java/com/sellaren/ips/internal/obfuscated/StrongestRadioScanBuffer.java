/*
 * RadioScanBuffer that adds the strongest buffered measurements using StrongestBufferingFunction.
 */
package com.sellaren.ips.internal.obfuscated;

public final class StrongestRadioScanBuffer extends RadioScanBuffer {
  public StrongestRadioScanBuffer(PropagationConfig settings) {
    super(
        settings,
        (BufferingFunction) StrongestBufferingFunction.INSTANCE,
        null);
  }
}
