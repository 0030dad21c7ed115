/*
 * Hook that rescales one particle's weight in place for the latest step.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingUpdate {
  void updateWeight(Particle p, Step s);
}
