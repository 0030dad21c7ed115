package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class representing the NetworkGraph Core structure: the node cores and link
 * cores from which a network graph is built.
 * <p>
 * See also NetworkGraph.
 * </p>
 */
public class NetworkGraphCore {

  /**
   * Node cores by node id.
   */
  protected Map<OrderedInt, NodeCore> nodeCores;
  /**
   * Link cores by link id.
   */
  protected Map<LinkId, CoreLink> linkCores;
  /**
   * Next node id.
   */
  protected int nextNodeId = 1;
  /**
   * Next link id.
   */
  protected int nextLinkId = 1;

  /**
   * Constructor.
   */
  public NetworkGraphCore() {
    nodeCores = new HashMap<OrderedInt, NodeCore>();
    linkCores = new HashMap<LinkId, CoreLink>();
  }

  public NetworkGraphCore(Map<OrderedInt, NodeCore> nodeCores, Map<LinkId, CoreLink> linkCores) {
    this.nodeCores = nodeCores;
    this.linkCores = linkCores;
  }

  /**
   * Deserialize an instance of this class from JSON.
   *
   * @param jsonReader Reader.
   * @return The instance of {@link NetworkGraphCore} decoded from the JSON value.
   * @throws IOException Forwarded from the {@link JsonReader2} methods.
   */
  public static NetworkGraphCore fromJson(JsonReader2 jsonReader) throws IOException, JsonParseException2 {

    Map<OrderedInt, NodeCore> nodeCores = null;
    Map<LinkId, CoreLink> linkCores = null;

    // Iteration guard against malformed input.
    int counter = 0;

    while( jsonReader.nextToken() != JsonToken.END_OBJECT ) {
      // Counts top-level fields only; the node and link arrays inside are not capped.
      if(counter++ >= 1000) {
        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
      }

      String name = jsonReader.getCurrentName();
      jsonReader.nextToken();

      if ("nodes".equals(name)) {

        // A repeated "nodes" field replaces the earlier map instead of merging into it.
        nodeCores = new HashMap<>();

        // Reads array elements until END_ARRAY; each fromJson call consumes a whole object. A
        // repeated id overwrites the earlier entry.
        while( jsonReader.nextToken() != JsonToken.END_ARRAY ) {

          final NodeCore nodeCore = NodeCore.fromJson(jsonReader);
          nodeCores.put(nodeCore.getNodeId(), nodeCore);
        }
      } else if ("links".equals(name)) {

        linkCores = new HashMap<>();

        while( jsonReader.nextToken() != JsonToken.END_ARRAY ) {

          final CoreLink linkCore = CoreLink.fromJson(jsonReader);
          linkCores.put(linkCore.getLinkId(), linkCore);
        }
      } else if (jsonReader.getCurrentToken() != null) { // unknown field
        jsonReader.skipChildren(); // skip the unknown field
      }
    }

    // Empty arrays are accepted; only absent fields fail.
    if (nodeCores == null) {
      throw new MissingFieldException("nodeCores object is missing");
    }

    if (linkCores == null) {
      throw new MissingFieldException("linkCores field is missing");
    }

    return new NetworkGraphCore(nodeCores, linkCores);
  }

  /**
   * Method used to get link core with a given id.
   *
   * @param id Id.
   * @return The link core connected to the id. Can be null.
   */
  public CoreLink getLinkCore(final LinkId id) {
    return linkCores.get(id);
  }

  /**
   * Method for getting the position of the start node of a given link.
   *
   * @param id The link.
   * @return Position of the link's start node.
   */
  public Position2 getStartPosition(CoreLink id) {
    return getNodeCore(id.getStartNodeId()).getPosition();
  }

  /**
   * Method for getting the position of the end node of a given link.
   *
   * @param id The link.
   * @return Position of the link's end node.
   */
  public Position2 getEndPosition(CoreLink id) {
    return getNodeCore(id.getEndNodeId()).getPosition();
  }
  
  /**
   * Select a node core object from network graph by node id.
   *
   * @param id The node id for which to return the node core.
   * @return The node core, or null if there is none with that id.
   */
  public NodeCore getNodeCore(final OrderedInt id) {
    return nodeCores.get(id);
  }



  /**
   * Construct a subset of network graph core of this one, preserving only given links and nodes they
   * reference.
   *
   * @param linkIds Link Ids.
   * @return A subgraph
   */
  public NetworkGraphCore subgraph(Set<LinkId> linkIds) {

    Map<OrderedInt, NodeCore> subNodeCores = new HashMap<>();
    Map<LinkId, CoreLink> subLinkCores = new HashMap<>();

    for (LinkId linkId : linkIds) {

      // An unknown id yields null here and throws on the next dereference. Nodes shared by several
      // links are stored once.
      final CoreLink linkCore = linkCores.get(linkId);
      subLinkCores.put(linkId, linkCore);

      final OrderedInt nodeId0 = linkCore.startNodeId;
      subNodeCores.put(nodeId0, nodeCores.get(nodeId0));

      final OrderedInt  nodeId1 = linkCore.endNodeId;
      subNodeCores.put(nodeId1, nodeCores.get(nodeId1));
    }

    // The sub-maps reference the same core objects; nothing is deep-copied.
    return new NetworkGraphCore(subNodeCores, subLinkCores);
  }


  /**
   * Write this object's JSON payload to the stream.
   *
   * @param jsonWriter Stream to write to.
   * @param useBiaCoordinates Format positions.
   * @throws IOException Forwarded from the {@link JsonWriter2} methods.
   */
  public void writeJson(JsonWriter2 jsonWriter, boolean useBiaCoordinates) throws PayloadItem, IOException {

    jsonWriter.writeRaw("\n");
    jsonWriter.writeArrayFieldStart("nodes");
    // HashMap order, so the output order of nodes and links is not stable.
    for (final OrderedInt nodeId : nodeCores.keySet()) {

      final NodeCore node = nodeCores.get(nodeId);

      jsonWriter.writeRaw("\n");
      jsonWriter.writeStartObject();

      node.writeJson(jsonWriter, useBiaCoordinates);

      jsonWriter.writeEndObject();
    }
    jsonWriter.writeEndArray();

    jsonWriter.writeRaw("\n");
    jsonWriter.writeArrayFieldStart("links");
    for (final LinkId linkId : linkCores.keySet()) {

      final CoreLink link = linkCores.get(linkId);

      jsonWriter.writeRaw("\n");
      jsonWriter.writeStartObject();

      link.writeJson(jsonWriter);

      jsonWriter.writeEndObject();
    }
    jsonWriter.writeEndArray();
  }

  /**
   * Floor constraints for the nodes of links.
   */
  public enum FloorConstraint {
    BOTH_NODES_ON_SAME_FLOOR,
    AT_LEAST_ONE_NODE_ON_SAME_FLOOR,
    FLOOR_DOES_NOT_MATTER;
  }

  public Set<OrderedInt> getNodeIds() {
    // A live view of the map's keys: removing an id through it also removes the node.
    return nodeCores.keySet();
  }

  public Set<LinkId> getLinkIds() {
    return linkCores.keySet();
  }

  public int getLinkCount() {
    return linkCores.size();
  }

  public Position2 getLinkStartPosition(LinkId linkId ) {
    return getStartPosition(getLinkCore(linkId));
  }

  public Position2 getLinkEndPosition(LinkId linkId ) {
    return getEndPosition(getLinkCore(linkId));
  }

  /**
   * The length is the 2D distance, as in NetworkLink.getLength.
   */
  public Double getLinkLength(CoreLink id) {
    Position2 positionStart = getStartPosition(id);
    Position2 positionEnd = getEndPosition(id);

    return positionStart.getCoordinate().distanceTo(positionEnd.getCoordinate());
  }

  public Double getLinkLengthById(LinkId id) {
    return getLinkLength(linkCores.get(id));
  }

  public Set<FloorNumber> getFloors() {
    Set<FloorNumber> set = new TreeSet<FloorNumber>();

    for(OrderedInt i : nodeCores.keySet()) {
      set.add(nodeCores.get(i).getPosition().getFloorNumber());
    }

    return set;
  }

  /**
   * Method that gives the interpolated position, with the floor number being the closest of the two neighbouring nodes
   * @param netPos Position in the network.
   * @return The interpolated position.
   */
  public Position2 interpolatePosition(NetPosition netPos) {
    Position2 queryStart = getLinkStartPosition(netPos.getLinkId());
    Position2 queryEnd = getLinkEndPosition(netPos.getLinkId());

    // A zero-length link gives NaN or infinity here. The ratio is not clamped, so a distance
    // beyond the link extrapolates past the end.
    double ratio = netPos.getDistance() / getLinkLengthById(netPos.getLinkId());

    // The floor snaps to the start node below the midpoint and to the end node from the midpoint
    // on. For example, a ratio of 0.5 takes the end floor.
    FloorNumber newFloorNumber = ratio < 0.5 ? queryStart.getFloorNumber() : queryEnd.getFloorNumber();

    double newX = queryStart.getX() + (queryEnd.getX() - queryStart.getX()) * ratio;
    double newY = queryStart.getY() + (queryEnd.getY() - queryStart.getY()) * ratio;
    // Z is interpolated linearly, while the floor value jumps at the midpoint.
    double newZ = queryStart.getZ() + (queryEnd.getZ() - queryStart.getZ()) * ratio;

    return new Position2(newX, newY, newZ, newFloorNumber);

  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    NetworkGraphCore other = (NetworkGraphCore)obj;
    if (linkCores == null) {
      if (other.linkCores != null)
        return false;
    } else if (!linkCores.equals(other.linkCores))
      return false;
    if (nodeCores == null) {
      if (other.nodeCores != null)
        return false;
    } else if (!nodeCores.equals(other.nodeCores))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((linkCores == null) ? 0 : linkCores.hashCode());
    result = prime * result + ((nodeCores == null) ? 0 : nodeCores.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "NetworkGraphCore [nodeCores=" + nodeCores + ", linkCores=" + linkCores + "]";
  }
}
