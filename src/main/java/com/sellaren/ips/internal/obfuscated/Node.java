/*
 * Holds a network node's core data together with the links that meet at it. A set answers
 * membership and dead-end questions, and a parallel sorted list gives links in order. addLink
 * keeps the two in step; setLinks replaces both.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class that represent a network node.
 */
public class Node extends NodeCore {

    /**
     * The set instance passed in is kept and later changed by addLink.
     */
    private Set<NetworkLink> links;
    private List<NetworkLink> linkList;

    public Node(NodeCore node) {
        this(node, new TreeSet<>());
    }

    public Node(NodeCore node, Set<NetworkLink> links) {
        super(node);
        this.setLinks(links);
    }

    protected void setLinks(Set<NetworkLink> links) {
        this.links = links;
        // The list starts in the set's iteration order and is only sorted again by addLink.
        this.linkList = new ArrayList<>(links);
    }

    public boolean hasSingleLink() {
        // A single link marks a dead end, which NetworkMapImpl's range checks require.
        return links.size() == 1;
    }

    public boolean containsLink(NetworkLink networkLink) {
        return links.contains(networkLink);
    }

    /**
     * @return an unmodifiable view of the links of this node
     */
    public List<NetworkLink> getLinkList() {
        // The view reflects later addLink calls.
        return Collections.unmodifiableList(linkList);
    }

    /**
     * Adds a link unless it is already present, keeping the list sorted.
     */
    public void addLink(NetworkLink networkLink) {
        // Duplicates are detected through the set, so the list never holds the same link twice.
        if (containsLink(networkLink)) {
            return;
        }
        links.add(networkLink);
        linkList.add(networkLink);
        // Sorting after each add keeps getLinkList in the order NetworkLink's comparison defines.
        Collections.sort(linkList);
    }

    public Set<LinkId> getLinkIds() {
        Set<LinkId> linkIds = new TreeSet<>();
        for (NetworkLink networkLink : links) {
            linkIds.add(networkLink.getLinkId());
        }
        return linkIds;
    }

    @Override
    public String toString() {
        List<Object> ls = new ArrayList<>();
        for (NetworkLink currentLink : links) {
            ls.add(currentLink.linkId);
        }
        return "Node [core=" + super.toString() + ", linkIds=" + ls + "]";
    }
}
