/*
 * Weights a particle after a step by how well the step heading matches the heading of the link it
 * sits on. That weight is blended linearly toward 1 as the particle nears either end of the link.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingAndDistanceDependentUpdate implements HeadingUpdate {
  protected NetworkMapApi networkMap;
  protected NavSettings navFilterSettings;

  public HeadingAndDistanceDependentUpdate(NetworkMapApi networkMap,
                                           NavSettings navFilterSettings) {
    this.networkMap = networkMap;
    this.navFilterSettings = navFilterSettings;
  }

  @Override
  public void updateWeight(Particle particle, Step s) {
    NetPosition p = particle.getPosition();
    NetworkLink l = networkMap.getLink(p.getLinkId());

    // A differentFloor link zeroes the weight outright when floor changes are disallowed.
    if (l.differentFloor && !navFilterSettings.isFloorChangeAllowed()) {
      particle.setWeight(0.0);

    } else {
      double headingWeight = MathUtils.gaussianWeight(
          ArrayFilters.wrapToRange(
              MathUtils.toNavPosition(s, networkMap, particle).heading - l.getHeading(),
              Math.PI), navFilterSettings);

      double distanceToNearestLinkEndFromParticleLocation =
          l.distanceToNearestEnd(p.getDistance());

      // The blend length is half the link length but never below the configured minimum; for
      // example, a link of length 6 with minimum 4 uses 4.
      double modulationLength = Math.max(l.getLength() / 2,
          navFilterSettings.getMinModulationLength());

      // Inside the blend length the factor runs linearly from 1 at the link end to headingWeight
      // at the blend length. For example, headingWeight 0.2, length 4 and distance 1 give
      // (0.2-1)/4*1+1 = 0.8.
      double modulatedWeight =
          distanceToNearestLinkEndFromParticleLocation < modulationLength ?
              (headingWeight - 1.0) / modulationLength * distanceToNearestLinkEndFromParticleLocation + 1.0 :
              headingWeight;
      particle.scaleWeight(modulatedWeight);
    }
  }
}
