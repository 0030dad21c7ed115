/*
 * Holds a building map: map info and sub maps (through MapCore), a base geo reference plus one geo
 * reference per floor, a network graph, an optional transformation, a radio map, suggested beacon
 * placements and settings. Per-floor geo references are filled lazily. A floor of the network
 * without its own entry gets a new GeoRef built from the base one at construction, in setNetwork,
 * and whenever a floor's reference or the whole per-floor map is requested. Sub maps become
 * navigable views over the network subgraph of their link ids. Serialization writes a fixed
 * sequence of JSON fields. Parsing accepts those fields in any order, from plain or gzipped files,
 * checks the object id and the required fields, and defaults the optional ones.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Building map with its geo references, network, sub maps, radio map and settings.
 */
public class BuildingMap extends MapCore implements BuildingMapView, LogEndTimeRecord {

	/**
	 * Selects how the radio map is written: only VERSION3 uses the radio map's own write method,
	 * and every other value uses the adapter.
	 */
	protected static enum SerializationVersion {
		DEFAULT,
		VERSION3,
		VERSION4
	}

	public static final AndroidEventType MAP_TYPE = AndroidEventType.MAP;
	/**
	 * Written as objectVersion; the constructor takes no version, so a parsed objectVersion only
	 * has to be present and each instance keeps this value.
	 */
	protected Version version = new Version("1.1.0");
	protected GeoRef geoRef;
	/**
	 * Keyed by floor; ensureGeoRef adds an entry for each network floor that lacks one.
	 */
	protected Map<FloorNumber, GeoRef> geoRefsByFloor = new HashMap<>();
	protected NetworkGraphCore network;
	protected MapTransformations transformation;
	protected RadioMap radioMap;
	protected SuggestedBeaconPlacementContainer suggestedBeaconPlacements;
	protected Settings settings;

	public BuildingMap(MapInfo mapInfo, GeoRef geoRef, Map<FloorNumber, GeoRef> geoRefsByFloor, NetworkGraphCore network,
			Map<Identifier, SubMapCore> subMaps, List<SubMapGroup> subMapGroups, MapTransformations transformation, RadioMap radioMap,
			Settings settings, SuggestedBeaconPlacementContainer suggestedBeaconPlacements) {
		super(mapInfo, subMaps, subMapGroups);
		this.geoRef = geoRef;
		this.geoRefsByFloor = geoRefsByFloor;
		this.network = network;
		this.transformation = transformation;
		this.radioMap = radioMap;
		this.suggestedBeaconPlacements = suggestedBeaconPlacements;

		this.settings = settings;

		// Needs network and geoRef assigned first, because it iterates the network's floors and
		// builds missing entries from geoRef.
		ensureGeoRefs();
	}

	/**
	 * Existing entries are left untouched, and a missing one is created from the base geoRef, so
	 * each floor gets its own GeoRef instance.
	 */
	private void ensureGeoRef(FloorNumber floor) {
		if (!geoRefsByFloor.containsKey(floor)) {
			geoRefsByFloor.put(floor, new GeoRef(geoRef));
		}
	}

	private void ensureGeoRefs() {
		for (FloorNumber floor : getFloorNumbers()) {
			ensureGeoRef(floor);
		}
	}

	/**
	 * Works for any floor, including one the network does not have; the first request creates and
	 * stores its entry.
	 */
	public GeoRef getGeoRef(FloorNumber floor) {
		ensureGeoRef(floor);
		return geoRefsByFloor.get(floor);
	}

	/**
	 * Returns the field itself after adding entries for floors the network may have gained since
	 * the last fill.
	 */
	public Map<FloorNumber, GeoRef> getGeoRefsByFloor() {
		ensureGeoRefs();
		return geoRefsByFloor;
	}

	public Set<FloorNumber> getFloorNumbers() {
		return network.getFloors();
	}

	@Override
	public MapInfo getMapInfo() {
		return mapInfo;
	}

	public RadioMap getRadioMap() {
		return radioMap;
	}

	public NetworkMapApi getBaseSubMap() throws JsonException {
		return createSubMap(getBaseSubMapId());
	}

	/**
	 * Returns null for an unknown id, whereas getSubPath throws. BASE and RADIO sub maps become
	 * views over the subgraph of their link ids, and both subpath types are handed to getSubPath.
	 */
	public NetworkMapApi createSubMap(Identifier subMapId) throws JsonException {
		SubMapCore subMapCore = subMaps.get(subMapId);
		if (subMapCore == null) {
			return null;
		}

		switch (subMapCore.getType()) {
		case BASE:
		case RADIO:
			return new NetworkMapImpl(subMapCore, mapInfo, geoRefsByFloor, network.subgraph(subMapCore.getLinkIds()));
		case SUBPATH:
		case VALIDATION_SUBPATH:
			return getSubPath(subMapId);
		default:
			throw new JsonException("Unknown sub map type.");
		}		
	}

	/**
	 * Throws for an unknown id or a non-subpath type; resetPath runs before the type check.
	 */
	public SubPathMap getSubPath(Identifier subPathId) throws JsonException {
		SubMapCore subPathCore = subMaps.get(subPathId);
		if(subPathCore == null) throw new JsonException("Unknown sub map id " + subPathId);
		subPathCore.resetPath();
		if (!subPathCore.getType().isSubpath()) throw new JsonException("No subpath with subMapId " + subPathId);
		return new SubPathMap(subPathCore, mapInfo, geoRefsByFloor, network.subgraph(subPathCore.getLinkIds()));
	}

	@Override
		public Position2 getPositionOf(NetPosition netPos) {
		return network.interpolatePosition(netPos);
	}

	public SlCoordinate3D getLocationOf(NetPosition netPos) {
		// Interpolates on the network, then converts the point through its floor's geo reference
		// via toCoordinate.
		return toCoordinate(network.interpolatePosition(netPos).getXyf());
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * Returns the first BASE entry in the map's iteration order, which for parsed maps is file
	 * order because parseMap uses a LinkedHashMap; returns null if there is none, which
	 * getBaseSubMap passes on to createSubMap.
	 */
	public Identifier getBaseSubMapId() {
		// return first submap of type base

		for(Identifier id : subMaps.keySet()) {
			if(subMaps.get(id).getType().equals(PathSegmentType.BASE)) {
				return id;
			}
		}

		return null;
	}

	public boolean hasRadioMap() {
		// False when no radio map is set as well as when the set one reports hasRadioMap as false.
		return (radioMap != null) && (radioMap.hasRadioMap());
	}

	@Override
		public AndroidEventType getRecordType() {
		return BuildingMap.MAP_TYPE;
	}

	@Override
		public void toJson(JsonWriter2 gen) throws IOException {
                // DEFAULT makes the radio map go through the adapter, and the network's navigation
                // flag comes from the settings.
                writeWithVersion(gen, SerializationVersion.DEFAULT, settings.getNavigationEnabled().booleanValue());
	}

	/**
	 * A raw newline precedes each field. Fields are written in this order: objectId,
	 * objectVersion, settings, mapInfo, subMaps, subMapGroups, geoRef, geoRefsByFloorNr, the
	 * transformation, network, radioMap and suggestedBeaconPlacements. The transformation and
	 * radio map are skipped when null, and the placements when null or empty.
	 */
	public void writeWithVersion(JsonWriter2 gen, SerializationVersion version, boolean navigationEnabled) throws PayloadItem, IOException {
		gen.writeRaw("\n");
		// Must equal getObjectId, because parseMap rejects any other id.
		gen.writeStringField("objectId", "eea36363-f418-4359-b734-49c31b9b40bd");

		gen.writeRaw("\n");
		gen.writeStringField("objectVersion", this.version.toString());

		gen.writeRaw("\n");
		gen.writeStringField("objectName", getClass().getSimpleName());

		Settings settingsToWrite = this.settings;
		// A missing settings object is written as a default Settings, so the field is always
		// present.
		if (settingsToWrite == null) {
			settingsToWrite = new Settings();
		}

		gen.writeRaw("\n");
		gen.writeFieldName("settings");
		gen.writeRawValue(((Settings.Serializer) null).serialize(settingsToWrite, true));

		gen.writeRaw("\n");
		gen.writeObjectFieldStart("mapInfo");
		mapInfo.write(gen);
		gen.writeEndObject();

		// subMaps
		gen.writeRaw("\n");
		gen.writeArrayFieldStart("subMaps");
		for (Identifier id : subMaps.keySet()) {
			gen.writeRaw("\n");
			SubMapCore subMapCore = subMaps.get(id);
			gen.writeStartObject();
			new SubMapCore.SubMapCoreAdapter().writeFields(gen, subMapCore);
			gen.writeEndObject();
		}
		gen.writeEndArray();

		// subMapsGroups
		gen.writeRaw("\n");
		gen.writeArrayFieldStart("subMapGroups");
		// MapCore builds this list from the sub maps when the constructor received null.
		for (SubMapGroup subMapGroup : subMapGroups) {
			gen.writeRaw("\n");
			subMapGroup.writeJson(gen);
		}
		gen.writeEndArray();


		gen.writeRaw("\n");
		gen.writeObjectFieldStart("geoRef");
		geoRef.writeJson(gen);
		gen.writeEndObject();

		// Goes through getGeoRefsByFloor so that every network floor is written, including floors
		// whose entry was only derived from the base geoRef.
		Map<FloorNumber, GeoRef> map = getGeoRefsByFloor();

		gen.writeRaw("\n");
		gen.writeObjectFieldStart("geoRefsByFloorNr");
		for (Map.Entry<FloorNumber, GeoRef> entry : map.entrySet()) {
			// Keys are the floor number's string form, which parseMap reads back with
			// Integer.parseInt.
			gen.writeObjectFieldStart(entry.getKey().getNumber().toString());
			entry.getValue().writeJson(gen);
			gen.writeEndObject();
		}
		gen.writeEndObject();

		if (transformation != null) {
			gen.writeRaw("\n");
			gen.writeObjectFieldStart("micelloTransformation");
			transformation.write(gen);
			gen.writeEndObject();
		}

		gen.writeRaw("\n");
		gen.writeObjectFieldStart("network");
		network.writeJson(gen, navigationEnabled);
		gen.writeEndObject();

		if (radioMap != null) {
			gen.writeRaw("\n");
			gen.writeObjectFieldStart("radioMap");

			// Switches on the parameter, not on the version field.
			switch (version) {
				case VERSION3:
					radioMap.write(gen);
					break;
				default:
					new RadioMap.RadioMapAdapter().writeMap(gen, radioMap);
					break;
			}

			gen.writeEndObject();
		}

		// Parsing replaces a missing field with an empty container, so an empty container and an
		// absent field read back the same.
		if(suggestedBeaconPlacements != null && !suggestedBeaconPlacements.isEmpty()) {
			gen.writeRaw("\n");
			gen.writeObjectFieldStart("suggestedBeaconPlacements");
			new SuggestedBeaconPlacementContainer.SuggestedBeaconPlacementContainerAdapter().writeContainer(gen, suggestedBeaconPlacements);
			gen.writeEndObject();
		}
	}

	@Override
		public boolean equals(Object other) {
		// suggestedBeaconPlacements takes no part in equality, and hashCode leaves it out too.
		if (this == other) return true;
		if (!(other instanceof BuildingMap)) return false;
		if (!super.equals(other)) return false;
		BuildingMap that = (BuildingMap) other;

		if (!this.version.equals(that.version)) return false;
		if (!this.geoRef.equals(that.geoRef)) return false;
		if (!this.geoRefsByFloor.equals(that.geoRefsByFloor)) return false;
		if (!this.network.equals(that.network)) return false;
		if (this.transformation != null ? !this.transformation.equals(that.transformation) : that.transformation != null) return false;
		if (this.radioMap != null ? !this.radioMap.equals(that.radioMap) : that.radioMap != null) return false;
		if (!this.settings.equals(that.settings)) return false;
		return true;
	}

	@Override
		public int hashCode() {
		// Uses the same fields as equals, so equal maps hash alike; a null transformation or radio
		// map contributes 0.
		int result = super.hashCode();
		result = 31 * result + version.hashCode();
		result = 31 * result + geoRef.hashCode();
		result = 31 * result + geoRefsByFloor.hashCode();
		result = 31 * result + network.hashCode();
		result = 31 * result + (transformation != null ? transformation.hashCode() : 0);
		result = 31 * result + (radioMap != null ? radioMap.hashCode() : 0);
		result = 31 * result + settings.hashCode();
		return result;
	}


	/**
	 * Fixed id that every written map carries and that parseMap requires.
	 */
	public static String getObjectId() {
		return "eea36363-f418-4359-b734-49c31b9b40bd";
	}

	/**
	 * Loads a map from a file. Depending on the file ending the content is either parsed as json directly or read from a gzipped archive.
	 *
	 * @param file  Input file.
	 * @param skipRadioMap whether the radio map is skipped while parsing
	 * @return a loaded map
	 * @throws FileNotFoundException File does not exist!
	 * @throws JsonException         Invalid file ending
	 * @throws ServiceException      Unknown map file
	 * @throws IOException           An IO error occurred.
	 */
	public static BuildingMap loadFile(File file, boolean skipRadioMap) throws FileNotFoundException, IOException, JsonException,
																																						ServiceException {
		InputStream stream = null;
		try {

			// The suffix is matched case-sensitively: .slm, .sln and .slr are gunzipped and .json
			// is read as is; any other suffix throws before a stream is opened.
			if(file.getName().endsWith(".slm") || file.getName().endsWith(".sln") || file.getName().endsWith(".slr")) {
				stream = new GZIPInputStream(new FileInputStream(file));
			} else if(file.getName().endsWith(".json")) {
				stream = new FileInputStream(file);
			} else {
				throw new JsonException("Invalid file ending!");
			}

			return loadStream(stream, skipRadioMap);
		} finally {
			// Closing the GZIPInputStream also closes the file stream it wraps.
			if(stream != null) stream.close();
		}
	}

	/**
	 * Loads a map from a file. Depending on the file ending the content is either parsed as json directly or read from a gzipped archive.
	 *
	 * @param file  Input file.
	 * @return a loaded map
	 * @throws FileNotFoundException File does not exist!
	 * @throws JsonException         Invalid file ending
	 * @throws ServiceException      Unknown map file
	 * @throws IOException           An IO error occurred.
	 */
	public static BuildingMap loadFile(File file) throws FileNotFoundException, IOException, JsonException,
                                                       ServiceException
    {
        // Keeps the radio map.
        return loadFile(file, false);
    }

	/**
	 * Loads a map from a stream. The stream contents needs to be in the correct json format and does not need to be gzipped.
	 *
     * @param input  arbitrary input stream.
	 * @param skipRadioMap whether the radio map is skipped while parsing
	 * @return a loaded map
	 * @throws ServiceException      Unknown map file
	 * @throws IOException           An IO error occurred.
	 */
	public static BuildingMap loadStream(InputStream input, boolean skipRadioMap) throws IOException,
                                                                                        ServiceException,
                                                                                        JsonException
    {
		JsonReader2 jr = (new JsonFactory()).createParser(input);
		// The parser is closed whether parsing returns or throws.
		try { return parseJson(jr, skipRadioMap); }
		finally { jr.close(); }
	}

	public static BuildingMap parseJson(JsonReader2 jr, boolean skipRadioMap) throws IOException, ServiceException, JsonException {
		// Moves onto the opening START_OBJECT that parseMap expects to be positioned on; parse
		// assumes the caller has already done this.
		jr.nextToken();
		return parseMap(jr, skipRadioMap);
	}

	public static BuildingMap parse(JsonReader2 jr) throws IOException, ServiceException, JsonException {
		return parseMap(jr, false);
	}

	/**
	 * Reads field and value pairs until the object's END_OBJECT. Each known field's reader
	 * consumes its whole value, and unknown objects or arrays are skipped, so the next nextToken
	 * lands on a field name or on the end.
	 */
	public static BuildingMap parseMap(JsonReader2 jr, boolean skipRadioMap) throws IOException, ServiceException, JsonException {

		Version version = null;
		String objectId = null;
		MapInfo mapInfo = null;
		GeoRef geoRef = null;
		Map<FloorNumber, GeoRef> geoRefsByFloor = null;
		NetworkGraphCore network = null;
		Map<Identifier, SubMapCore> subMaps = null;
		List<SubMapGroup> subMapGroups = null;
		MapTransformations transformation = null;
		RadioMap radioMap = null;
		SuggestedBeaconPlacementContainer suggestedBeaconPlacements = null;
		Settings settings = null;

		int count = 0;
		while(jr.nextToken() != JsonToken.END_OBJECT) {
			// Limits the loop to 10000 top-level fields, so the 10001st field, or a stream that
			// never yields END_OBJECT, throws instead of looping on.
			if(count >= 10000) {
				throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
			}
			count++;

			String field = jr.getCurrentName();
			// Moves onto the value; its token decides whether an unknown field needs skipChildren.
			JsonToken valueToken = jr.nextToken();
			if ("objectId".equals(field)) {
				objectId = jr.getValueAsString();
                // Checked as soon as it is read, so a file with another id fails before its later
                // fields are parsed.
                if(!getObjectId().equals(objectId)) {
                    throw new ServiceException("Cannot handle current file, wrong version.");
                }
			} else if ("objectVersion".equals(field)) {
				version = new Version(jr.getValueAsString());
			} else if ("mapInfo".equals(field)) {
				mapInfo = MapInfo.parse(jr);
			} else if ("subMaps".equals(field)) {
				subMaps = new LinkedHashMap<>();
				// A duplicate id keeps the last sub map but its first insertion position, as
				// LinkedHashMap.put does.
				while (jr.nextToken() != JsonToken.END_ARRAY) {
					SubMapCore subMap = (SubMapCore) new SubMapCore.SubMapCoreAdapter().readObject(jr);
					if(subMap == null) throw new MissingFieldException("obj is missing");
					subMaps.put(subMap.getId(), subMap);
				}
			} else if ("subMapGroups".equals(field)) {
				subMapGroups = new ArrayList<>();
				while (jr.nextToken() != JsonToken.END_ARRAY) {
					SubMapGroup subMapGroup = SubMapGroup.parse(jr);
					if(subMapGroup == null) throw new MissingFieldException("obj is missing");
					subMapGroups.add(subMapGroup);
				}
			} else if ("geoRef".equals(field)) {
				geoRef = GeoRef.fromJson(jr);
			} else if ("geoRefsByFloorNr".equals(field)) {
				geoRefsByFloor = new HashMap<>();
				while (jr.nextToken() != JsonToken.END_OBJECT) {
					String floorNr = jr.getCurrentName();
					// A non-numeric key throws NumberFormatException.
					FloorNumber floor = new FloorNumber(Integer.parseInt(floorNr));
					jr.nextToken();
					geoRefsByFloor.put(floor, GeoRef.fromJson(jr));
				}
			} else if ("micelloTransformation".equals(field)) {
				transformation = MapTransformations.parse(jr);
			} else if ("network".equals(field)) {
				network = NetworkGraphCore.fromJson(jr);
			} else if ("radioMap".equals(field)) {
				if(!skipRadioMap) {
					radioMap = (RadioMap) new RadioMap.RadioMapAdapter().readObject(jr);
				} else {
					// Leaves radioMap null without building it, so hasRadioMap returns false.
					jr.skipChildren();
				}
			} else if ("suggestedBeaconPlacements".equals(field)) {
				suggestedBeaconPlacements = (SuggestedBeaconPlacementContainer) new SuggestedBeaconPlacementContainer.SuggestedBeaconPlacementContainerAdapter().readObject(jr);
			} else if ("settings".equals(field)) {
				settings = BlxJsonConverter.parseBlx(jr);
			} else {
				// A scalar value is already consumed by the earlier nextToken and needs no
				// skipping.
				if (valueToken == JsonToken.START_OBJECT || valueToken == JsonToken.START_ARRAY) {
					jr.skipChildren();
				}
			}
		}

		// Required are objectId, objectVersion, mapInfo, geoRef, network and subMaps; subMapGroups
		// may stay null, and MapCore then regroups the sub maps.
		if (objectId == null) {
			throw new MissingFieldException("objectId object is missing");
		}

		if (version == null) {
			throw new MissingFieldException("objectVersion object is missing");
		}

		if(mapInfo == null) {
			throw new MissingFieldException("mapInfo object is missing");
		}

		if(geoRef == null) {
			throw new MissingFieldException("geoRef field is missing");
		}

		if(network == null) {
			throw new MissingFieldException("network field is missing");
		}

		if(subMaps == null) {
			throw new MissingFieldException("subMaps field is missing");
		}

		// The constructor then adds an entry built from geoRef for each network floor that is
		// missing here.
		if (geoRefsByFloor == null) {
			geoRefsByFloor = new HashMap<>();
		}

		if(settings == null) {
			settings = new Settings();
		}

		if(suggestedBeaconPlacements == null) {
			suggestedBeaconPlacements = new SuggestedBeaconPlacementContainer();
		}

		return new BuildingMap(mapInfo, geoRef, geoRefsByFloor, network, subMaps, subMapGroups, transformation, radioMap,
		    settings, suggestedBeaconPlacements);
	}

	/**
	 * Returns the location of the geo reference of the lowest floor number in this map.
	 *
	 * @return a location on the first floor.
	 */
	public SlCoordinate2D getFirstFloor() {
		// Keys come from geoRefsByFloor, not from the network. Sorting picks the lowest floor, so
		// floors 2, -1 and 0 give -1; with no entries, get(0) throws IndexOutOfBoundsException.
		List<FloorNumber> floors = new ArrayList<>(geoRefsByFloor.keySet());
		Collections.sort(floors);

		return getGeoRef(floors.get(0)).getLocation();
	}

	public int getLinkCount() {
		return network.getLinkCount();
	}

	@Override
		public String toString() {
		return "BuildingMap [mapInfo=" + mapInfo + ", geoRef=" + geoRef + ", subMapCores=" + subMaps + ", subMapGroups=" + subMapGroups + ", micelloTransformation="
			   + transformation + ", radioMap=" + radioMap + "]";
	}

	/**
	 * Transforms an XyfMetricPoint to a Coordinate3D, using the GeoRef of its floor
	 *
	 * @param pts XyfMetricPoint to be transformed
	 * @return Coordinate3D
	 */
	@Override
		public SlCoordinate3D toCoordinate(XyfMetricPoint pts) {
		// A floor without an entry gets one built from the base geoRef before the conversion.
		return this.getGeoRef(pts.getFloorNr()).toCoordinate(pts);
	}

	/**
	 * Transforms a Coordinate3D to an XyfMetricPoint, using the GeoRef of its floor
	 *
	 * @param pos Coordinate3D to be transformed
	 * @return XyfMetricPoint
	 */
	@Override
		public XyfMetricPoint toMetricPoint(SlCoordinate3D pos) {
		return this.getGeoRef(pos.getFloorNumber()).toMetricPoint(pos);
	}

	/**
	 * Adds entries for floors the new network brings; entries for floors it no longer has are
	 * kept.
	 */
	public void setNetwork(NetworkGraphCore core) {
		this.network = core;
		ensureGeoRefs();
	}
}
