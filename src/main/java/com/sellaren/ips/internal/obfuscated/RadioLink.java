package com.sellaren.ips.internal.obfuscated;
import com.koloboke.collect.map.hash.HashObjObjMap;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A radio link is a collection of radio measurements recorded along a pre-defined linear sequence of reference locations
 * <p>Implements Comparable so as to support implementing deterministic ordering in containers of radio links</p>
 */
public class RadioLink  implements JsonModel, Comparable {

    /**
     * Slack for rounding in getLevelAt, so a distance like -1e-13 still counts as the start of the
     * link rather than falling off it.
     */
    private double tolerance  = 1e-12;
    
    // ----------------------------------------------------------------------------------
	// Private instance fields
	// ----------------------------------------------------------------------------------
	
    /** Link identifier */
    private LinkId linkId;

    /** Number of points in the link */
	private int numberOfPoints;

	/** Distance between points */
	private double distanceInterval;
	 
	/** The radio measurements for this link */
	private HashObjObjMap<BeaconIdentity, short[]> radioData;

	/**
	 * Parses one link object, reading its fields in any order, except that "n" must come before
	 * "data". A point entry that lacks "id" or "levels" is dropped. A repeated point id overwrites
	 * the earlier entry. More than "n" levels fails the parse.
	 */
	public static RadioLink readFrom(JsonReader2 in, QuantityContainer quantityContainer) throws java.io.IOException, JsonParseException2
    {
		// Declare internal state
		LinkId linkId = null;
		Integer numberOfPoints = null;
		Double distanceInterval = null;
		BeaconIdentity pointId;
		short[] levels;

		// Initialise the temporary radio data storage
		HashObjObjMap<BeaconIdentity, short[]> pointRadioData = ObjectFactories.objObjMapHolder.factory().newMutableMap();

		int i = 0;

		// Parse the required attributes
		while(in.nextToken() != JsonToken.END_OBJECT) {
            // Caps the number of top-level tokens per link at 10000, so a malformed stream cannot
            // loop without end.
            if (i++ >= 10000) {
                throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
            }
			// Get the attribute name
			String field = in.getCurrentName();

			// Moves from the field name to its value token before the value is read.
			in.nextToken();

			if ("id".equals(field))
			{
				linkId = new LinkId(in.getIntValue());
			}
			else if ("n".equals(field))
			{
				numberOfPoints = in.getIntValue();
			}
			else if ("di".equals(field))
			{
				distanceInterval = in.getDoubleValue();
			}
			else if ("data".equals(field))
			{
				// Parse the data objects
				while(in.nextToken() != JsonToken.END_ARRAY) {
    				// There is a field for every point with id and label
    				pointId = null;
    				levels = null;

    				while (in.nextToken() != JsonToken.END_OBJECT) {
    					field = in.getCurrentName();
    					in.nextToken();

    					// Either the id or the actual level values were set
    					if ("id".equals(field))
    					{
    					    // Point ids are resolved through the shared container, so every link
    					    // that names the same id gets the same identity.
    					    pointId = quantityContainer.getOrAddQuantity(in.getText());
    					}
    					else if ("levels".equals(field))
    					{
    					    // Build the optimal container and fill it
    					    if (numberOfPoints == null || numberOfPoints < 0) {
    					        // Without a known count the level array cannot be sized, so
    					        // "levels" before "n" is rejected.
    					        throw new JsonParseException2("Parsing failed, invalid number of points.");
    					    }
    					    // If fewer than "n" values follow, the remaining slots keep whatever
    					    // newEncodedLevels put there.
    					    levels = LevelEncoder.newEncodedLevels(numberOfPoints);
    					    
    					    int k = 0;
    						while (in.nextToken() != JsonToken.END_ARRAY) {
    							// Rejects more values than "n" instead of writing past the array.
    							if (k >= levels.length) {
    							    throw new JsonParseException2("Parsing failed, too many levels.");
    							}
    							double level = in.getDoubleValue();
    							levels[k] = LevelEncoder.toEncodedLevel(level);
    							k++;
    						}
    					}
    				}
    				// Only complete entries are kept; put replaces any earlier entry for the same
    				// point.
    				if(levels != null && pointId != null){
    					pointRadioData.put(pointId, levels);
    				}
    			}
			}
		}

		// Required fields are checked only after the whole object is read, so their order in the
		// input does not matter.
		if (numberOfPoints == null) {
		    throw new MissingFieldException("n field is missing");
		}
		if (distanceInterval == null) {
            throw new MissingFieldException("di field is missing");
        }
        if (linkId == null) {
            throw new MissingFieldException("id field is missing");
        }

		return new RadioLink(linkId, numberOfPoints, distanceInterval, pointRadioData);
    }
	
	// ----------------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------------

	/**
	 * Constructs a Radio Link from the provided data.
	 * 
	 * @param linkId defines an identification for this link
	 * @param linkNumberOfPoints is the number of points in this link
	 * @param linkDistanceInterval is the distance between two measurements on this link
	 * @param linkData holds all measurement data for the link
	 */
	public RadioLink(LinkId linkId, int linkNumberOfPoints, double linkDistanceInterval, HashObjObjMap<BeaconIdentity, short[]> linkData) {
        // The map is stored as given, not copied, so later changes to linkData are visible through
        // this link.
        this.linkId = linkId;
		this.numberOfPoints = linkNumberOfPoints;
		this.distanceInterval = linkDistanceInterval;
		this.radioData = linkData;
	}

	/**
	 * Extracts the maximum for each point from the radio link
	 */
	private double[] collectLevels(Collection<? extends BeaconIdentity> pointList) {

	    // Create array to hold the results
	    double[] levels = new double[numberOfPoints];
        // -150.0 is the floor used throughout for "no level". Each index keeps the strongest level
        // over the listed beacons. Example: beacon A [-80,-90] and beacon B [-85,-70] give
        // [-80,-70].
        for (int i = 0; i < numberOfPoints; i++) {
            levels[i] = -150.0;
        }

	    // Move through each beacon in the list and apply the corresponding levels
	    for (BeaconIdentity point : pointList) {
	        short[] encodedLevels = radioData.get(point);
	        if(encodedLevels == null) {
	            continue;
	        }
	        // Assumes each stored array holds at least numberOfPoints levels.
	        double[] newLevels = LevelEncoder.toDoubleLevels(encodedLevels);
	        for (int i = 0; i < numberOfPoints; i++) {
	            if (levels[i] < newLevels[i]) {
	                levels[i] = newLevels[i];
	            }
	        }
	    }
	    return levels;
    }

	/**
	 * Provides the level of the point at the specified position along this link.
	 * 
	 * @param distance holds the horizontal distance along the link
	 * @param pointId identifies the point of interest 
	 * @param interpolate enables or disables the interpolation of virtual data 
	 * @return the level at the given position and the radio point
	 */
	public double getLevelAt(double distance, BeaconIdentity pointId, boolean interpolate)  {
    
        // An empty link or zero spacing has no position to sample, and the check also keeps the
        // division below from dividing by zero.
        if(numberOfPoints == 0 || distanceInterval == 0.0) {
            return -150.0;
        }
    	try {
    	    short[] levels = radioData.get(pointId);
    	    if(levels == null) {
    	        return -150.0;
    	    }

            // Return the signal level of the point considering the distance param
            double maxDistance = getMaxDistance();
            // Index of the segment start. Example: di = 2, distance = 5 gives index 2, position
            // 0.5, so the result is midway between levels[2] and levels[3].
            int index = (int)Math.floor(distance / distanceInterval);
            
            // Beyond the tolerance before the start there is no level. Within it, the distance
            // clamps to the first point.
            if(distance < -tolerance) {
                return -150.0;
            }

            if(distance <= 0 || index <= -1) {
                return LevelEncoder.toDouble(levels[0]);
            }
            
            // The same rule applies past the last point, which clamps to levels[numberOfPoints-1].
            if(distance > maxDistance + tolerance) {
                return -150.0;
            }

            if(distance >= maxDistance || index >= numberOfPoints-1) {
                return LevelEncoder.toDouble(levels[numberOfPoints-1]);
            }
            
            double levelBefore = LevelEncoder.toDouble(levels[index]);
            double levelAfter = LevelEncoder.toDouble(levels[index + 1]);

            // Use relative ratio to interpolate between positions
            double position = distance / distanceInterval - index;
            if(position <= 0) {
                return levelBefore;
            } else if(position >= 1) {
                return levelAfter;
            } else {
                // Interpolate as long as both are valid or the interpolation is requested
                if(interpolate || (levelBefore > -150.0 && levelAfter > -150.0)) {
                    return position * levelAfter + (1d - position) * levelBefore;
                } else {
                    return -150.0;
                }
            }
    	} catch(Exception e) { 
    	    // Any runtime failure in the lookup falls through to the -150 result after the trace
    	    // is printed.
    	    e.printStackTrace();
    	}
    	return -150.0;
    }

    public double getMaxLevel(BeaconIdentity point) {
        short[] encodedLevels = radioData.get(point); 
        if(encodedLevels == null) {
            return -150.0;
        }
        // Returns the strongest level recorded for the point anywhere on the link.
        return LevelEncoder.getStrongestLevel(encodedLevels);
    }

    @Override
    public int compareTo(Object o) {
        // A non-RadioLink argument throws ClassCastException.
        return this.compareWith((RadioLink) o);
    }
    
    /**
     *	Orders radio links by their link identifiers.
     */
    public int compareWith(RadioLink lk) {
        return getLinkId().compareToLink(lk.getLinkId());
    }

    /**
     * Provides the positions of the measured points along the link.
     * 
     * @return the positions of the readings along the link 
     */
    public List<NetPosition> getPoints() {
        List<NetPosition> resPointPositions = new ArrayList<NetPosition>(numberOfPoints);
        for(int i = 0; i < numberOfPoints; i++){
        	resPointPositions.add(new NetPosition(linkId, distanceInterval * i));
        }
        return resPointPositions;
    }

    /**
     * Convenience function which adheres to general Json file structure. Creates a new json object for this model and inserts
     * distance interval, number of points.
     * 
     *       {
     *          "id": number,
     *          "n": number,
     *          "di": number,
     *          "data", [{ 
     *          	"id": string,
     *          	"levels": [ number{,number} ]
     *          }] 
     *       }
     *
     */
    public void write(JsonWriter2 out)  throws PayloadItem, IOException {
        out.writeStartObject();
        writeData(out);
        out.writeEndObject();
    }

    /**
     * Convenience function which adheres to general Json file structure. In contrast to write this function does not create a
     * new Json object. <br>
     * The payload of this method consists of the following items and it will be the last field in a parent json object.
     * 
     *         "id": number,
     *          "n": number,
     *          "di": number,
     *          "data", [{ 
     *          	"id": string,
     *          	"levels": [ number{,number} ]
     *          }]
     */
    public void writeData(JsonWriter2 out) throws PayloadItem, IOException {
    	// Points are sorted so output order is deterministic. Levels are written with one decimal,
    	// so a read-back may differ slightly.
    	out.writeNumberField("id", linkId.toInteger());
    	out.writeNumberField("n", numberOfPoints);
        out.writeNumberField("di", distanceInterval);
        out.writeRaw("\n");
        out.writeArrayFieldStart("data");
        List<BeaconIdentity> pointList = new ArrayList<BeaconIdentity>(radioData.keySet());
        Collections.sort(pointList);
        for(BeaconIdentity point : pointList){
            out.writeStartObject();
            out.writeStringField("id", point.getIdString());
            out.writeArrayFieldStart("levels");
            short[] encodedLevels = radioData.get(point);
            for (short encodedLevel : encodedLevels){
                out.writeNumber(ArrayFilters.formatDecimal(LevelEncoder.toDouble(encodedLevel), 1));
            }
            out.writeEndArray();
            out.writeEndObject();
            out.writeRaw("\n");
        }
        out.writeEndArray();
    }
    
    @Deprecated
    public double[] getLevels(Collection<? extends BeaconIdentity> beaconList) {
        return collectLevels(beaconList);
    }

	// ----------------------------------------------------------------------------------
	// Getters and Setters
	// ----------------------------------------------------------------------------------
	
	/**
	 * Gets the id of this link.
	 * 
	 * @return id of link
	 */
	public LinkId getLinkId() {
		return linkId;
	}

	/**
	 * Adapter form of a link: it uses field "linkId" and a numeric "uid" resolved through the
	 * lookup, where readFrom uses "id" and an id string.
	 */
	public static class RadioLinkAdapter extends JsonTypeAdapter {

        private LinkId linkId = null;
        private Integer numberOfPoints = null;
        private Double distanceInterval = null;
        HashObjObjMap<BeaconIdentity, short[]> radioData = ObjectFactories.objObjMapHolder.factory().newMutableMap();
        
        private QuantityLookup uidMapper;
        
        public RadioLinkAdapter(QuantityLookup uidMapper) {
            this.uidMapper = uidMapper;
        }

        @Override
        public void write(JsonWriter2 out, JsonModel radioLink) throws PayloadItem, IOException {
            writeLink(out, (RadioLink)radioLink);
        }
        
        public void writeLink(JsonWriter2 out, RadioLink radioLink) throws PayloadItem, IOException {
            out.writeNumberField("linkId", radioLink.linkId.toInteger());
            out.writeNumberField("n", radioLink.numberOfPoints);
            out.writeNumberField("di", radioLink.distanceInterval);
            out.writeRaw("\n");
            out.writeArrayFieldStart("data");
            List<BeaconIdentity> pointList = new ArrayList<BeaconIdentity>(radioLink.radioData.keySet());
            Collections.sort(pointList);
            
            for(BeaconIdentity point : pointList){
                out.writeStartObject();
                // Every written point must be known to uidMapper, because the reader resolves uids
                // through the same mapping.
                SerializationId uid = uidMapper.lookupIndex(point);
                short[] encodedLevels = radioLink.radioData.get(point);
                
                out.writeNumberField("uid", uid.getUid());
                out.writeArrayFieldStart("levels");
                for (short encodedLevel : encodedLevels){
                    // Unlike writeData, levels are written at full precision here.
                    out.writeNumber(LevelEncoder.toDouble(encodedLevel));
                }
                out.writeEndArray();
                out.writeEndObject();
                out.writeRaw("\n");
            }
            out.writeEndArray();
        }
        
        @Override
        public boolean readField(String field, JsonReader2 in) throws RequestException, java.io.IOException, JsonException {
            if ("linkId".equals(field))
            {
                linkId = new LinkId(in.getIntValue());
            }
            else if ("n".equals(field))
            {
                numberOfPoints = in.getIntValue();
            }
            else if ("di".equals(field))
            {
                distanceInterval = in.getDoubleValue();
            }
            else if ("data".equals(field))
            {
                // Parse the data objects
                while(in.nextToken() != JsonToken.END_ARRAY) {
                    // There is a field for every point with id and label
                    SerializationId uid = new SerializationId(-1);
                    BeaconIdentity pointId = null;
                    short[] levels = null;
                    
                    while (in.nextToken() != JsonToken.END_OBJECT) {
                        String dataField = in.getCurrentName();
                        in.nextToken();
                    
                        // Either the id or the actual level values were set
                        if ("uid".equals(dataField))
                        {
                            uid.setUid(in.getIntValue());
                            // If the uid is unknown, pointId stays null and the entry is dropped
                            // below.
                            pointId = uidMapper.lookupQuantity(uid);
                        }
                        else if ("levels".equals(dataField))
                        {
                            // Build the optimal container and fill it
                            if (numberOfPoints == null || numberOfPoints < 0) {
                                throw new JsonParseException2("Parsing failed, invalid number of points.");
                            }
                            // As in readFrom, "n" must already have been read in this object.
                            levels = LevelEncoder.newEncodedLevels(numberOfPoints);
                            int i = 0;
                            while (in.nextToken() != JsonToken.END_ARRAY) {
                                if (i >= levels.length) {
                                    throw new JsonParseException2("Parsing failed, too many levels.");
                                }
                                double level = in.getDoubleValue();
                                levels[i] = LevelEncoder.toEncodedLevel(level);
                                i++;
                            }
                        }
                    }
                    if (levels != null && pointId != null){
                        radioData.put(pointId, levels);
                    }
                }
            } else
                return false;
            return true;
        }
        
        @Override
        public void validate() throws MissingFieldException {
            if (numberOfPoints == null) {
                throw new MissingFieldException("n field is missing");
            }
            if (distanceInterval == null) {
                throw new MissingFieldException("di field is missing");
            }
            if (linkId == null) {
                throw new MissingFieldException("id field is missing");
            }
        }

        @Override
        public JsonTypeAdapter<RadioLink> newAdapter() {
            return new RadioLinkAdapter(uidMapper);
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }

        public RadioLink build() throws JsonException {
            // validate() must have passed first, so that n and di are non-null when they are
            // unboxed.
            return new RadioLink(linkId, numberOfPoints, distanceInterval, radioData);
        }
    }

	
    // ----------------------------------------------------------------------------------
	// Getters and Setters
	// ----------------------------------------------------------------------------------

    /**
     * The distance of the last point from the start of the link.
     * 
     * @return the link length
     */
    public double getMaxDistance() {
        // Position of the last point. Example: n = 5, di = 0.5 gives 2.0.
        return distanceInterval * (numberOfPoints - 1);
    }

    public Set<BeaconIdentity> getPointIds() {
        return radioData.keySet();
    }
    
    // ----------------------------------------------------------------------------------
 	// Standard Data Object Methods
	// ----------------------------------------------------------------------------------
    
    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        RadioLink other = (RadioLink) obj;
        if (Double.doubleToLongBits(-150.0) != Double.doubleToLongBits(-150.0)) return false;
        if (Double.doubleToLongBits(distanceInterval) != Double.doubleToLongBits(other.distanceInterval)) return false;
        if (linkId == null) {
            if (other.linkId != null) return false;
        } else if (!linkId.equals(other.linkId)) return false;
        if (numberOfPoints != other.numberOfPoints) return false;
        if (radioData == null) {
            if (other.radioData != null) return false;
        } else if (!radioData.equals(other.radioData)) {
            // Falls back to element-wise checks, because short[] values in a map compare by
            // reference, not content.
            if(!radioData.keySet().containsAll(other.radioData.keySet()))
                return false;
            if(!other.radioData.keySet().containsAll(radioData.keySet()))
                return false;
            
            for(BeaconIdentity b : radioData.keySet()){
                short[] one = radioData.get(b);
                short[] two = other.radioData.get(b);
                if(!Arrays.equals(one, two))
                    return false;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp = Double.doubleToLongBits(-150.0);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceInterval);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((linkId == null) ? 0 : linkId.hashCode());
        result = prime * result + numberOfPoints;
        result = prime * result + ((radioData == null) ? 0 : radioDataHash(radioData));
        return result;
    }

    /** Hashes the radio data by the contents of its level arrays, to match equals. */
    private static int radioDataHash(HashObjObjMap<BeaconIdentity, short[]> data) {
        int h = 0;
        for (java.util.Map.Entry<BeaconIdentity, short[]> e : data.entrySet()) {
            h += (e.getKey() == null ? 0 : e.getKey().hashCode()) ^ Arrays.hashCode(e.getValue());
        }
        return h;
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        
        List<BeaconIdentity> pointList = new ArrayList<BeaconIdentity>(radioData.keySet());
        Collections.sort(pointList);
        String tracestring = "{";
        for(BeaconIdentity point : pointList){
            if(tracestring.length() > 1)
                tracestring += ", ";
            tracestring += point.getIdString() + "=" + Arrays.toString(radioData.get(point));
        }
        tracestring += "}";
        
        sb.append("RadioLink: ").append("linkId = ").append(linkId).append(", numberOfPoints = ").append(numberOfPoints).append(", distanceInterval = ").append(distanceInterval).append(", radioData = ").append(tracestring).append("\n");
        return sb.toString();
    }
}
