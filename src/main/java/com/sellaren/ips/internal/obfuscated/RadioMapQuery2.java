package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;

import java.util.Collection;
import java.util.List;

/**
 * Read-only queries over a radio map, keyed by link and by point.
 */
public interface RadioMapQuery2 {

	public Collection<LinkId> getLinkIds();

	/**
	 * A null minimumStrength returns every link that records any of the points; otherwise it
	 * returns only links where the point's strongest level reaches that value.
	 */
	public Collection<LinkId> getLinksNear(Collection<? extends BeaconIdentity> points, Double minimumStrength);
	
	/**
     * @param networkPos The network position to be considered
     * @param beaconIds A list of interesting radio points
     * @param strengthLimit The level that has to be exceeded
     * @param interpolateMissingPoints Whether or not to interpolate missing positions on the link
     * @return The identifiers of the radio points exceeding the threshold for the given network position
     */
    public List<Pair<BeaconIdentity, Double>> getPointsAbove(NetPosition networkPos, List<? extends BeaconIdentity> beaconIds, double strengthLimit, boolean interpolateMissingPoints) ;

    /**
	 * @return true if the positioning point is registered within the radio map
	 */
	public boolean hasPoint(BeaconIdentity pointId);

    /**
     * @param networkPos The network position to be considered
     * @param beaconIds The radio points whose levels are fetched
     * @param interpolateMissingPoints Whether or not to interpolate missing positions on the link
     * @return Powerlevels of the given beacons, in list order
     */
    public double[] getLevels(NetPosition networkPos, List<? extends BeaconIdentity> beaconIds, boolean interpolateMissingPoints);

    /**
     * @return the desired radio link from this radio map.
     */
    public RadioLink getRadioLink(LinkId linkId);

    /**
     * @return A deterministically ordered list of reference position on the link.
     */
    public List<NetPosition> getLinkPoints(LinkId linkId);

    /**
     * @return true if a positioning point belonging to the primary group is registered in this radio map.
     */
    public boolean hasPrimaryPoints();

    /**
     * @return A list of positioning point identifiers used on the link.
     */
    public List<BeaconIdentity> getPointsOf(LinkId linkId);

    /**
     * @return true if a positioning point belonging to the secondary group is registered in this radio map.
     */
    public boolean hasSecondaryPoints();

    /**
     * @return true if there are any links with radio point references in this radio map.
     */
    public boolean hasRadioMap();

    /**
     * @return A list of identifiers of all beacons used in any of the links.
     */
    public List<BeaconIdentity> getAllPoints();

    /**
     * @return the {@link QuantityContainer} this {@link RadioMapQuery2} is connected to.
     */
    public QuantityContainer getPointRegistry();

    
    
}
