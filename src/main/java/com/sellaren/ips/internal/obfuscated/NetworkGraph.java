package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * A graph consisting of nodes and links and methods to retrieve them.
 */
public class NetworkGraph {

  /**
   * List of all NetworkGraphs nodes.
   */
  protected Map<OrderedInt, Node> nodes;

  /**
   * List of all NetworkGraphs links.
   */
  protected Map<LinkId, NetworkLink> links;

  /**
   * Constructor.
   *
   * @param networkGraphRaw The graph with the 'raw' nodes and 'raw' links.
   * @throws JsonException If node or link ids are inconsistent with the core data.
   */
  public NetworkGraph(NetworkGraphCore networkGraphRaw) throws JsonException {
    // The build is not atomic: a partial graph may be left in the fields if an exception is
    // thrown.
    buildGraph(networkGraphRaw);
  }

  /**
   * Initiate nodes and links from the core graph data.
   *
   * @param networkGraphRaw The core graph data.
   */
  private void buildGraph(NetworkGraphCore networkGraphRaw) throws JsonException {

    // All nodes are built first so that every link can find both of its endpoints.
    nodes = new HashMap<OrderedInt, Node>();
    for (final OrderedInt nodeId : networkGraphRaw.getNodeIds()) {
      final NodeCore nodeData = networkGraphRaw.getNodeCore(nodeId);
      // The map key must match the id stored in the core; an inconsistent core aborts the build.
      if (!nodeId.equals(nodeData.getNodeId())) {
        throw new JsonException("Node error!");
      }
      nodes.put(nodeId, new Node(nodeData));
    }

    links = new HashMap<LinkId, NetworkLink>();
    for (final LinkId linkId : networkGraphRaw.getLinkIds()) {
      final CoreLink linkData = networkGraphRaw.getLinkCore(linkId);
      if (!linkId.equals(linkData.getLinkId())) {
        throw new JsonException("Link error!");
      }
      // If the end node ids are missing from the node map, these are null and the NetworkLink
      // constructor fails.
      final Node inode = nodes.get(linkData.getStartNodeId());
      final Node onode = nodes.get(linkData.getEndNodeId());

      final NetworkLink link = new NetworkLink(linkData, inode, onode);
      links.put(linkId, link);

      // Also register the link in its nodes
      nodes.get(inode.getNodeId()).addLink(link);

      // A self-loop link is added to the same node twice.
      nodes.get(onode.getNodeId()).addLink(link);
    }
  }

  /**
   * Get a node for ID.
   *
   * @param id The node id.
   * @return The node, or null if there is none with that id.
   */
  public Node getNode(final OrderedInt id) {
    return nodes.get(id);
  }

  /**
   * Get a link for an ID.
   *
   * @param linkId The LinkId which identifies the desired link.
   * @return {@link NetworkLink} identified by linkId object. Null if no link with such id is in this graph.
   */
  public NetworkLink getLink(final LinkId linkId) {
    return links.get(linkId);
  }

  @Override
  public String toString() {
    return "NetworkGraph [nodes=" + nodes + ", links=" + links + "]";
  }

}
