/*
 * Like HeadingDependentUpdate, but instead of a fixed tiny factor near a dead end, it scales the
 * heading weight down smoothly as the particle nears the closest link end. A disallowed floor
 * change still gives 0.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingDependentUpdateSoftDeadEnd implements HeadingUpdate {
  protected NetworkMapApi networkMap;
  protected NavSettings navFilterSettings;

  public HeadingDependentUpdateSoftDeadEnd(NetworkMapApi networkMap,
                                           NavSettings navFilterSettings) {
    this.networkMap = networkMap;
    this.navFilterSettings = navFilterSettings;
  }

  @Override
  public void updateWeight(Particle particle, Step s) {
    NetPosition p = particle.getPosition();
    NetworkLink l = networkMap.getLink(p.getLinkId());

    double weight;

    if (l.differentFloor && !navFilterSettings.isFloorChangeAllowed()) {
      weight = 0.0;
    } else {
      weight = MathUtils.gaussianWeight(
          ArrayFilters.wrapToRange(
              MathUtils.toNavPosition(s, networkMap, particle).heading - l.getHeading(),
              Math.PI), navFilterSettings);

      // Null means no link end lies within the dead-end length, so no penalty is applied.
      Double distanceToClosestLinkEnd = networkMap.getDistanceWithinRange(p, navFilterSettings.getDeadEndLength());
      if (distanceToClosestLinkEnd != null) {
        double penefactor = navFilterSettings.getDeadEndPenaltyFactor();
        double modulationLength = navFilterSettings.getDeadEndLength();
        // dfactor reduces to distance/length, rising from 0 at the end to 1 at the range edge, so
        // the factor runs from the penalty factor up to 1. For example, length 4, distance 1 and
        // penalty 0.2 give dfactor 0.25 and a factor of 0.8*0.25+0.2 = 0.4.
        double dfactor = 1.0 - ((modulationLength - distanceToClosestLinkEnd) / modulationLength);
        double modulationfactor = (1.0 - penefactor) * dfactor + penefactor;
        weight *= modulationfactor;
      }
    }
    particle.scaleWeight(weight);
  }
}
