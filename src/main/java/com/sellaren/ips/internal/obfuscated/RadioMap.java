package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.collections.SetsKt;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RadioMap
    implements JsonModel, RadioMapQuery2
{

    protected RadioMap()
    {
        // Starts with no links and an undefined OS.
        this(new HashMap<LinkId, RadioLink>(), DeviceOs.UNDEFINED);
    }

    public RadioMap(Map<LinkId, RadioLink> linkMap, DeviceOs os)
    {
        // The point container is derived from the links and the device OS.
        this(linkMap, new QuantityContainer(linkMap, os));
    }

    public RadioMap(Map<LinkId, RadioLink> linkMap, QuantityContainer quantityContainer)
    {
        version = new Version("4.0.0");
        radioLinks = linkMap;
        quantities = quantityContainer;
        // The inverted index is built once here. Later changes to linkMap are not reflected in it.
        pointLinks = indexByPoint(linkMap);
    }

    private Collection<LinkId> linksAt(BeaconIdentity point, Double minimumStrength)
    {

        // All?
        if(minimumStrength == null){
            // A null threshold means every link that records the point.
            return linksFor(point);
        }else{
            // Only those above the threshold
            Set<LinkId> allLinks = pointLinks.get(point);
            Set<LinkId> selection = new HashSet<LinkId>();
            if(allLinks == null){
                return selection;
            }
            for(LinkId l : allLinks){
            	// Relies on every indexed link being present in radioLinks.
            	if(radioLinks.get(l).getMaxLevel(point) >= minimumStrength){
            		selection.add(l);
            	}
            }
            return selection;
        }
    }

    public static List<BeaconIdentity> pointsOf(Collection<PositionFix> fixes){
    	List<BeaconIdentity> l = new ArrayList<BeaconIdentity>(fixes.size());
    	for(PositionFix f : fixes){
    		l.add(f.getBeaconIdentity());
    	}
    	return l;
    }
    
    static Map<BeaconIdentity, Set<LinkId>> indexByPoint(Map<LinkId, RadioLink> lookup)
    {
        // The result maps each point to the set of links that contain it. An empty or null lookup
        // gives an empty index.
        Map<BeaconIdentity, Set<LinkId>> result = ObjectFactories.objObjMapHolder.factory().newMutableMap();

        if (lookup == null)
        {
            return result;
        }

        // Build inverted referencing structure
        for (LinkId link : lookup.keySet())
        {
            for (BeaconIdentity b : lookup.get(link).getPointIds())
            {
                // Include link in the list for every BeaconId that refers to it
                Set<LinkId> list = result.get(b);

                if (list == null)
                {
                    list = ObjectFactories.objSetHolder.factory().newMutableSet();
                    list.add(link);
                    result.put(b, list);
                }
                else
                {
                    list.add(link);
                }
            }
        }
        return result;
    }

    private Collection<LinkId> linksFor(BeaconIdentity refId)
    {
        Set<LinkId> lset = pointLinks.get(refId);
        // Unknown points get an empty collection, never null.
        return lset == null ? SetsKt.<LinkId> emptySet() : lset;
    }

    /**
     * Provides a filtered collection of positionfixes with stable, valid beacon ids.
     * 
     * @param points a collection holding the position fixes to be filtered
     */
    public static List<BeaconIdentity> usablePoints(Collection<PositionFix> points) {
        List<BeaconIdentity> filtered = new ArrayList<BeaconIdentity>(points.size());
        for (PositionFix pos : points) {
            BeaconIdentity beacon = pos.getBeaconIdentity();
            // Only stable beacons are kept; input order is preserved.
            if (beacon.isStable()) {
                filtered.add(beacon);
            }
        }
        return filtered;
    }
    
    /**
     * Provides a filtered collection of beacon identities with stable, valid ids.
     * 
     * @param point a collection holding the identities to be filtered
     */
	public static List<BeaconIdentity> filterUsable(Collection<BeaconIdentity> point) {
		List<BeaconIdentity> filtered = new ArrayList<BeaconIdentity>(point.size());
		for(BeaconIdentity id : point){
			if(id.isStable()){
				filtered.add(id);
			}
		}
		return filtered;
	}
	
	public double getLevel(LinkId link, double linkDistance, BeaconIdentity point,
	        boolean allowInterplationOfMissingPoints)
	{
	    // The link must exist in this map; an unknown id makes get return null and the call fails.
	    return radioLinks.get(link).getLevelAt(linkDistance, point, allowInterplationOfMissingPoints);
	}

	/**
	 * Provides the reference level measured at the given network position for a certain radio point.
	 * 
	 * @param networkPos defines the context of the reference levels to be returned
	 * @return The level at the position
	 */
	public double getLevelAt(NetPosition networkPos, BeaconIdentity beacon, boolean allowInterplationOfMissingPoints)
	{
	    return getLevel(networkPos.getLinkId(), networkPos.getDistance(), beacon, allowInterplationOfMissingPoints);
	}

	// ----------------------------------------------------------------------------------
    // Private instance fields
    // ----------------------------------------------------------------------------------

	/** Protocol version */
	protected Version version;

	/** The actual content of the radio map */
	protected Map<LinkId, RadioLink> radioLinks;

    /** A centralized point container for all points used in this radio map */
	protected QuantityContainer quantities;

	// Inverted BeaconId index
	private Map<BeaconIdentity, Set<LinkId>> pointLinks;
	
	// ----------------------------------------------------------------------------------
    // Methods from RadioMapQuery2
    // ----------------------------------------------------------------------------------

    /**
     * Provides all links available in this radio map.
     * 
     * @return List of LinkIds
     */
    @Override
    public Collection<LinkId> getLinkIds()
    {
        return radioLinks.keySet();
    }

    /**
     * Provides the links on which any of the given points is measured.
     * 
     * @param minimumStrength if not null, only links where the strongest level of the point reaches this value
     * @return The links within the threshold
     */
    @Override
    public Collection<LinkId> getLinksNear(Collection<? extends BeaconIdentity> points, Double minimumStrength)
    {
        // Determine the links for each point
        Set<LinkId> matches = new TreeSet<LinkId>();
        // The TreeSet merges links shared by several points and keeps them sorted.
        for (BeaconIdentity point : points) {
            matches.addAll(linksAt(point, minimumStrength));
        }
        return matches;
    }
    
    /**
     * @param networkPos The network position to be considered
     * @param beaconIds A list of interesting radio points
     * @param strengthLimit The level that has to be exceeded
     * @param interpolateMissingPoints Whether or not to interpolate missing positions on the link
     * @return The identifiers of the radio points exceeding the threshold for the given network position
     */
    @Override
    public List<Pair<BeaconIdentity, Double>> getPointsAbove(NetPosition networkPos, List<? extends BeaconIdentity> beaconIds, double strengthLimit, boolean interpolateMissingPoints) {
        List<Pair<BeaconIdentity, Double>> beaconsAbove = new ArrayList<Pair<BeaconIdentity, Double>>();
        for (BeaconIdentity beacon : beaconIds) {
            final double currentLevel = getLevel(networkPos.getLinkId(), networkPos.getDistance(), beacon, interpolateMissingPoints);
            // The comparison is strict: a level equal to the limit is excluded.
            if(currentLevel  > strengthLimit) {
                beaconsAbove.add(new Pair<BeaconIdentity, Double>(beacon, currentLevel));
            }
        }
        return beaconsAbove;
    }

    /**
     * Produces the JSON representation of this radio map.
     * 
     * @param out used to write the JSON object
     */
    public void write(JsonWriter2 out) throws IOException
    {
        // Writes the link array only, without the objectId/version header the adapter emits.
        out.writeArrayFieldStart("radioLinks");
        for (LinkId link : radioLinks.keySet())
        {
            radioLinks.get(link).write(out);
        }
        out.writeEndArray();
    }

	@Override
	public boolean hasPoint(BeaconIdentity pointId) {
		// A null id is never registered.
		return pointId != null && quantities.containsQuantity(pointId);
	}

    /**
     * @param networkPos The network position to be considered
     * @param beaconIds The radio points whose levels are fetched
     * @param interpolateMissingPoints Whether or not to interpolate missing positions on the link
     * @return Powerlevels of the given beacons, in list order
     */
    @Override
    public double[] getLevels(NetPosition networkPos, List<? extends BeaconIdentity> beaconIds, boolean interpolateMissingPoints)
    {
        double[] levels = new double[beaconIds.size()];
        int i = 0;
        for (BeaconIdentity beacon : beaconIds) {
            levels[i++] = getLevelAt(networkPos, beacon, interpolateMissingPoints);
        }
        return levels;
    }
	
    /**
     * @return the desired radio link from this radio map.
     */
    @Override
    public RadioLink getRadioLink(LinkId linkId)
    {
        return radioLinks.get(linkId);
    }

    /**
     * @return A deterministically ordered list of reference position on the link.
     */
    @Override
    public List<NetPosition> getLinkPoints(LinkId linkId)
    {
        return radioLinks.get(linkId).getPoints();
    }

    /**
     * @return true if there at least one radio point belonging to the primary group .
     */
    @Override
    public boolean hasPrimaryPoints()
    {
        for (BeaconIdentity b : quantities) {
            if (b.getType().isWifi()) return true;
        }
        return false;
    }

    /**
     * @return A list of positioning point identifiers used on the link.
     */
    @Override
    public List<BeaconIdentity> getPointsOf(LinkId linkId)
    {
        return new ArrayList<BeaconIdentity>(radioLinks.get(linkId).getPointIds());
    }

    /**
     * @return true if there at least one radio point belonging to the secondary group .
     */
    @Override
    public boolean hasSecondaryPoints()
    {
        for (BeaconIdentity b : quantities) {
            if (b.getType().isBle()) return true;
        }
        return false;
    }

    /**
     * @return true if there are any links with radio point references in this radio map.
     */
    @Override
    public boolean hasRadioMap()
    {
        // True only when at least one link is present.
        return radioLinks != null && !radioLinks.isEmpty();
    }

    /**
     * @return A list of identifiers of all beacons used in any of the links.
     */
    @Override
    public List<BeaconIdentity> getAllPoints()
    {
        return quantities.getQuantityList();
    }
    
    // ----------------------------------------------------------------------------------
    // Object methods
    // ----------------------------------------------------------------------------------
    
    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        RadioMap other = (RadioMap) obj;
        if (quantities == null) {
            if (other.quantities != null) return false;
        } else if (!quantities.equals(other.quantities)) return false;
        if (pointLinks == null) {
            if (other.pointLinks != null) return false;
        } else if (!pointLinks.equals(other.pointLinks)) return false;
        if (radioLinks == null) {
            if (other.radioLinks != null) return false;
        } else if (!radioLinks.equals(other.radioLinks)) {
            if(!radioLinks.keySet().containsAll(other.radioLinks.keySet()))
                return false;
            if(!other.radioLinks.keySet().containsAll(radioLinks.keySet()))
                return false;
            
            for(LinkId l : radioLinks.keySet()){
                RadioLink one = radioLinks.get(l);
                RadioLink two = other.radioLinks.get(l);
                if(!one.equals(two))
                    return false;
            }
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((quantities == null) ? 0 : quantities.hashCode());
        result = prime * result + ((pointLinks == null) ? 0 : pointLinks.hashCode());
        result = prime * result + ((radioLinks == null) ? 0 : radioLinks.hashCode());
        return result;
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        sb.append( "RadioMap: ") ;

        if(hasRadioMap()){
            sb.append("radio map is available!").append("\n");

            for(LinkId lid : radioLinks.keySet()){
                sb.append(radioLinks.get(lid).toString()).append("\n");
            }
        }else
            sb.append("radio map is not available!").append("\n");

        return sb.toString();
    }

    /**
     * @return the quantityContainer this RadioMap is connected to.
     */
    @Override
    public QuantityContainer getPointRegistry() {
        return quantities;
    }
    
    
    
////////////////////////////////////////////////////////////////////////////////////
	// Type adapter
	////////////////////////////////////////////////////////////////////////////////
	
	public static class RadioMapAdapter extends JsonTypeAdapter {

        String objectId = null;
        Version objectVersion = null;
        Map<LinkId, RadioLink> radioLinks = null;
        QuantityContainer quantities = null;
        QuantityContainerCore quantityInfo = null;
        
        @Override
        public void write(JsonWriter2 out, JsonModel radioLink) throws PayloadItem, IOException {
            writeMap(out, (RadioMap)radioLink);
        }
        
        public void writeMap(JsonWriter2 out, RadioMap radioMap) throws IOException {
            out.writeRaw("\n");
            // Write the JSON version header
            out.writeStringField("objectId", "0addd3f0-c593-46af-bb2d-78c2ac8f6f97");
            out.writeRaw("\n");
            out.writeStringField("objectVersion", radioMap.version.toString());
            out.writeRaw("\n");
            
            // The same container q is both written and used for uid lookup, so uids in
            // quantityData resolve against quantityInfo.
            QuantityContainerCore q = new QuantityContainerCore(radioMap.quantities);

            out.writeObjectFieldStart("quantityInfo");
            new QuantityContainerCore.Builder().writeValue(out, q);
            out.writeEndObject();
            out.writeRaw("\n");
            out.writeArrayFieldStart("quantityData");
            
            List<LinkId> linkIds = new ArrayList<LinkId>(radioMap.radioLinks.keySet());
            // Links are sorted by id for deterministic output.
            Collections.sort(linkIds);
            
            RadioLink.RadioLinkAdapter adapter = new RadioLink.RadioLinkAdapter(q);
            for(LinkId link : linkIds) {
                adapter.writeObject(out, radioMap.radioLinks.get(link));
                // Add a line break to make it slightly easier to read
                out.writeRaw("\n");
            }
            out.writeEndArray();
        }
        
        @Override
        public boolean readField(String field, JsonReader2 in) throws java.io.IOException, JsonException, ServiceException {
            if ("objectId".equals(field))
            {
                objectId = in.getText();
            }
            else if ("objectVersion".equals(field))
            {
                objectVersion = new Version(in.getText());
            }
            else if ("quantityInfo".equals(field))
            {
                quantityInfo = (QuantityContainerCore) new QuantityContainerCore.Builder().readObject(in);
            }
            else if ("quantityData".equals(field)) {
                // LinkedHashMap keeps links in input order.
                radioLinks = new LinkedHashMap<LinkId, RadioLink>();

                if (in.getCurrentToken() != JsonToken.START_ARRAY) {
                    throw new JsonParseException2("Parsing failed, radio map error.");
                }
                // quantityInfo must appear before quantityData, since uids are resolved while
                // links are read.
                if (quantityInfo == null) {
                    throw new JsonParseException2("Parsing failed, erronous radio map json representation.");
                }

                int qi = 0;

                while (in.nextToken() != JsonToken.END_ARRAY) {
                    // Caps the number of links at 1000000.
                    if (qi++ >= 1000000) {
                        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
                    }
                    RadioLink link = (RadioLink)new RadioLink.RadioLinkAdapter(quantityInfo).readObject(in);
                    radioLinks.put(link.getLinkId(), link);
                }

            }
            // Format without objectId/objectVersion header: the quantity container is built while the links are read
            else if ("radioLinks".equals(field)) {
                // The header-less format cannot be mixed with the objectId/version header.
                if(objectId != null || objectVersion != null) {
                    throw new ServiceException("incompatible radio map object");
                }

                radioLinks = new LinkedHashMap<LinkId, RadioLink>();
                // In this format the point container is filled by readFrom as ids are met.
                quantities = new QuantityContainer();
                
                if (in.getCurrentToken() != JsonToken.START_ARRAY) {
                    throw new JsonParseException2("Parsing failed, radio map error.");
                }

                int qi = 0;

                while (in.nextToken() != JsonToken.END_ARRAY) {
                    if (qi++ >= 1000000) {
                        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
                    }
                    RadioLink link = RadioLink.readFrom(in, quantities);
                    radioLinks.put(link.getLinkId(), link);
                }

            } else
                return false;
            return true;
        }

        @Override
        public void validate() throws MissingFieldException, ServiceException {
            
            // The presence of objectId selects the header format, which requires the exact id and
            // version plus quantityInfo.
            if(objectId != null) {
                if (objectId == null) { 
                    throw new ServiceException("objectId missing"); 
                } else if ( !objectId.equals("0addd3f0-c593-46af-bb2d-78c2ac8f6f97")) { 
                    throw new ServiceException("wrong objectId"); 
                } else if (objectVersion == null) { 
                    throw new ServiceException("objectVersion missing"); 
                } else if (!objectVersion.equals(new Version("4.0.0"))) {
                    throw new ServiceException("wrong objectVersion");
                }
                if (radioLinks == null) {
                    throw new MissingFieldException("radioLinks object is missing");
                }
                if (quantityInfo == null) {
                    throw new MissingFieldException("quantities object is missing");
                }
                // Adopts the container decoded from quantityInfo.
                quantities = quantityInfo.getQuantities();
            } else {
                if (radioLinks == null) {
                    throw new MissingFieldException("radioLinks object is missing");
                }
                if (quantities == null) {
                    throw new MissingFieldException("quantities object is missing");
                }
            }
        }

        @Override
        public JsonTypeAdapter<RadioMap> newAdapter() {
            return new RadioMapAdapter();
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }
        
        public RadioMap build() throws JsonException {
            // Run only after validate(), so that radioLinks and quantities are set.
            return new RadioMap(radioLinks, quantities);
        }        
    }
	
}
