/*
 * Ignores the step heading entirely but keeps the dead-end and floor rules. A particle near a dead
 * end is scaled by 1e-12, checked before the floor rule. A disallowed floor change gives 0, and
 * anything else 1, which leaves the weight unchanged.
 */
package com.sellaren.ips.internal.obfuscated;

public class IgnoreHeadingUpdate implements HeadingUpdate {
  protected NetworkMapApi networkMap;
  protected NavSettings navFilterSettings;

  public IgnoreHeadingUpdate(NetworkMapApi networkMap,
                             NavSettings navFilterSettings) {
    this.networkMap = networkMap;
    this.navFilterSettings = navFilterSettings;
  }

  @Override
  public void updateWeight(Particle particle, Step step) {
    NetPosition p = particle.getPosition();

    NetworkLink l = networkMap.getLink(p.getLinkId());

    particle.scaleWeight(networkMap.isWithinRange(p,
        navFilterSettings.getDeadEndLength()) ?
        1e-12 : (l.differentFloor && !navFilterSettings.isFloorChangeAllowed() ? 0.0 : 1.0));
  }
}
