/*
 * Scales a particle's weight by a Gaussian of the wrapped difference between the step heading and
 * its link's heading. Two overrides are checked first.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingDependentUpdate implements HeadingUpdate {
  protected NetworkMapApi networkMap;
  protected NavSettings navFilterSettings;

  public HeadingDependentUpdate(NetworkMapApi networkMap,
                                NavSettings navFilterSettings) {
    this.networkMap = networkMap;
    this.navFilterSettings = navFilterSettings;
  }

  @Override
  public void updateWeight(Particle particle, Step s) {
    NetPosition p = particle.getPosition();

    NetworkLink l = networkMap.getLink(p.getLinkId());
    // Order matters here. A particle within the dead-end length gets 1e-12 before the floor rule
    // is checked, so it keeps a tiny weight even on a disallowed floor. Otherwise a disallowed
    // floor change gives 0, and every other particle gets the heading weight.
    particle.scaleWeight(networkMap.isWithinRange(p,
                                                  navFilterSettings.getDeadEndLength()) ?
                         1e-12 : (l.differentFloor && !navFilterSettings.isFloorChangeAllowed() ? 0.0 :
                            MathUtils.gaussianWeight(
                            ArrayFilters.wrapToRange(
                                MathUtils.toNavPosition(s, networkMap, particle).heading -
                                l.getHeading(), Math.PI),
                            navFilterSettings)));
  }
}
