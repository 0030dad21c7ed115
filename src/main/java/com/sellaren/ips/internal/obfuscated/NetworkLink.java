package com.sellaren.ips.internal.obfuscated;

import java.util.Set;
import java.util.TreeSet;

/**
 * Class represents a pair of link core object and the two node entities it is
 * attached to.
 */
public class NetworkLink extends CoreLink {

  /**
   * The start node.
   */
  private final Node startNode;
  /**
   * The end node.
   */
  private final Node endNode;
  /**
   * Heading of the link from the start node towards the end node.
   */
  private final double heading;
  /**
   * Whether the start and end nodes are on different floors.
   */
  public boolean differentFloor;

  /**
   * Constructor.
   *
   * @param link The link core object.
   * @param inode The start node.
   * @param onode The end node.
   * @throws JsonException If nodes are not consistent with node ids.
   */
  public NetworkLink(CoreLink link, Node inode, Node onode) throws JsonException {
    super(link);
    // Both node ids must match this link's core ids, so the start and end nodes cannot be swapped
    // or mismatched.
    if (!inode.getNodeId().equals(getStartNodeId())) {
      throw new JsonException("Inconsistent node id!");
    }
    if (!onode.getNodeId().equals(getEndNodeId())) {
      throw new JsonException("Inconsistent node id!");
    }
    startNode = inode;
    endNode = onode;
    // The heading is computed once here. Later changes to node positions do not update it,
    // although getLength is recomputed on every call.
    heading = computeHeading();
    differentFloor = isDifferentFloor();
  }

  /**
   * Method that computes the heading of the link.
   *
   * @return The heading from the start node towards the end node.
   */
  private double computeHeading() {
    XyMetricPoint ivec = startNode.getPosition().getCoordinate();
    XyMetricPoint ovec = endNode.getPosition().getCoordinate();
    return ivec.headingTo(ovec);
  }

  /**
   * Determines the floor number of the nodes.
   *
   * @return flag if the nodes are on two different floors.
   */
  private boolean isDifferentFloor() {
    FloorNumber firstFloor = startNode.getPosition().getFloorNumber();
    FloorNumber lastFloor = endNode.getPosition().getFloorNumber();

    return !firstFloor.equals(lastFloor);
  }

  /**
   * Method that returns the heading of the link as seen from a given node.
   *
   * @param id id of the node.
   * @return The heading for the start node, the reversed heading for the end
   * node and 0 for any other node.
   */
  public double headingFrom(final OrderedInt id) {

    if (id.equals(startNode.getNodeId())) {
      return getHeading();
    } else if (id.equals(endNode.getNodeId())) {
      // Reversed heading. It is not wrapped, so values can exceed 2π.
      return getHeading() + Math.PI;
    }

    // 0 is also a valid heading, so callers cannot tell "not on this link" from "heading 0".
    return 0;
  }

  /**
   * Method that returns linkIds for both nodes of this link.
   *
   * @return list of linkId objects for this NetworkLink.
   */
  public Set<LinkId> getLinkIds() {
    // TreeSet removes the links shared by both nodes, including this one, and orders the ids by
    // link number.
    Set<LinkId> rc = new TreeSet<LinkId>();

    rc.addAll(startNode.getLinkIds());
    rc.addAll(endNode.getLinkIds());

    return rc;
  }

  /**
   * Method that determines whether a displacement is close to beginning or end.
   *
   * @param disp bio offset from the start node.
   * @return true if disp is nearer to the start node than to the end node.
   */
  public boolean isNearStart(final double disp) {
    // True when disp < length/2. Exactly at the midpoint it is false, so the end counts as nearer.
    return disp < getLength() - disp;
  }

  /**
   * Method that gives direction of a link.
   *
   * @return +1 if link going up in network, -1 if link going down in
   * network and 0 if it is level.
   */
  public int getHeightSign() {
    double deltaHeight = getHeightDelta();
    if (deltaHeight > 0) {
      return 1;
    } else if (deltaHeight < 0) {
      return -1;
    } else {
      return 0;
    }
  }

  /**
   * Which of the start or end node is nearer.
   * @param disp distance to the start node.
   * @return the node nearer to disp; the end node if both are equally near.
   */
  public Node getNearNode(final double disp) {
    return isNearStart(disp) ? startNode : endNode;
  }

  /**
   * Method that returns the height difference between link startNode and endNode.
   *
   * @return The height difference. Negative if the end node lies below the start node.
   */
  public double getHeightDelta() {
    return endNode.getPosition().getZ() - startNode.getPosition().getZ();
  }

  /**
   * Distance to the nearest end of the link.
   *
   * @param disp offset from the start node.
   * @return bio distance to the near end of the link.
   */
  public double distanceToNearestEnd(final double disp) {

    if (isNearStart(disp)) {
      return disp;
    } else {
      // Not clamped: if disp exceeds the length, the result is negative.
      return getLength() - disp;
    }
  }

  /**
   * Method that gets length between nodes.
   *
   * @return length of a link.
   */
  public double getLength() {
    // Uses only the 2D coordinates, so a vertical elevator link can have length 0.
    double length = startNode.getPosition().getCoordinate().distanceTo(endNode.getPosition().getCoordinate());

    return length;
  }

  /**
   * Method that gets the distance between the positions of the nodes.
   *
   * @return distance between the two node positions.
   */
  public double getDistance2d() {
    return startNode.getPosition().distanceTo(endNode.getPosition());
  }

  /**
   * Getter for link's startNode position.
   *
   * @return position of a link's startNode.
   */
  public Position2 getStartPosition() {
    return startNode.getPosition();
  }

  /**
   * Getter for link's endNode position.
   *
   * @return position of a link's endNode.
   */
  public Position2 getEndPosition() {
    return endNode.getPosition();
  }

  /**
   * Getter for start node object of a link.
   *
   * @return {@link Node} at link's start.
   */
  public Node getStartNode() {
    return startNode;
  }

  /**
   * Getter for end node object of a link.
   *
   * @return {@link Node} at link's end.
   */
  public Node getEndNode() {
    return endNode;
  }

  /**
   * Getter for link's heading.
   *
   * @return link's heading.
   */
  public double getHeading() {
    return heading;
  }

  @Override
  public String toString() {

    String s = "Link: [core=" + super.toString() + ", length = " + getLength()
        + ", heading = " + getHeading() + "]";
    return s;
  }
}
