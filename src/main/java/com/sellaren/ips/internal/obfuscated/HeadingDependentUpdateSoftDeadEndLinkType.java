/*
 * Gives the same soft dead-end heading weight as HeadingDependentUpdateSoftDeadEnd, with one extra
 * case. Particles on elevator links get the fixed weight for a heading error of PI/4, whatever the
 * step, and skip the dead-end penalty.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingDependentUpdateSoftDeadEndLinkType implements HeadingUpdate {
  protected NetworkMapApi networkMap;
  protected NavSettings navFilterSettings;

  public HeadingDependentUpdateSoftDeadEndLinkType(NetworkMapApi networkMap,
                                                   NavSettings navFilterSettings) {
    this.networkMap = networkMap;
    this.navFilterSettings = navFilterSettings;
  }

  @Override
  public void updateWeight(Particle particle, Step s) {
    // The step heading is computed before the floor and link-type checks, so toNavPosition runs
    // even when the weight ends up 0 or fixed.
    double stepHeading = MathUtils.toNavPosition(s, networkMap, particle).heading;
    NetPosition p = particle.getPosition();
    NetworkLink l = networkMap.getLink(p.getLinkId());

    double weight;

    if (l.differentFloor && !navFilterSettings.isFloorChangeAllowed()) {
      weight = 0.0;
    } else if (l.getType().equals(LinkType.ELEVATOR)) {
      // The fixed PI/4 error makes the elevator weight independent of the direction walked.
      weight = MathUtils.gaussianWeight(Math.PI / 4.0, navFilterSettings);
    } else {
      weight = MathUtils.gaussianWeight(
          ArrayFilters.wrapToRange(
              stepHeading - l.getHeading(),
              Math.PI), navFilterSettings);

      Double distanceToClosestLinkEnd = networkMap.getDistanceWithinRange(p, navFilterSettings.getDeadEndLength());
      // Null means no end lies in range. Otherwise the factor is distance/length scaled between
      // the penalty factor and 1; for example, length 4, distance 2 and penalty 0.2 give
      // 0.8*0.5+0.2 = 0.6.
      if (distanceToClosestLinkEnd != null) {
        double penefactor = navFilterSettings.getDeadEndPenaltyFactor();
        double modulationLength = navFilterSettings.getDeadEndLength();
        double dfactor = 1.0 - ((modulationLength - distanceToClosestLinkEnd) / modulationLength);
        double modulationfactor = (1.0 - penefactor) * dfactor + penefactor;
        weight *= modulationfactor;
      }
    }
    particle.scaleWeight(weight);
  }
}
