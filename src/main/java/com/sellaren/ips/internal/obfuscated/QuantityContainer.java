/*
 * Keeps beacon identities in insertion order, each mapped to its Quantity, and iterates over the
 * identities. Entries arrive either as identities, which Quantity.forIdentifier turns into a
 * Quantity, or as ready Quantity objects keyed by their own id. Adding an identity that is already
 * present keeps the existing entry, whereas putContainer replaces it. Equality and hash code
 * depend only on the map's entries, not on their order.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuantityContainer implements Iterable<BeaconIdentity> {
    /**
     * Its insertion order is the order seen by iteration, getQuantities and getQuantityList.
     */
    private LinkedHashMap<BeaconIdentity, Quantity> containers = new LinkedHashMap<>();

    /**
     * Adds the point ids of every link, all tagged with the given device OS; a null map leaves the
     * container empty, and an id shared by several links is added only once.
     */
    public QuantityContainer(Map<LinkId, RadioLink> radioLinks, DeviceOs deviceOs) {
        this();
        if (radioLinks != null) {
            for (LinkId linkId : radioLinks.keySet()) {
                addQuantities(radioLinks.get(linkId).getPointIds(), deviceOs);
            }
        }
    }

    private void addNewContainer(BeaconIdentity id, DeviceOs deviceOs) {
        Quantity createQuantity = Quantity.forIdentifier(id);
        createQuantity.setDeviceOs(deviceOs);
        putContainer(createQuantity);
    }

    private void putEmptyContainer(BeaconIdentity id) {
        putContainer(Quantity.forIdentifier(id));
    }

    @Deprecated
    public BeaconIdentity getOrAddQuantity(String identifier) {
        // Returns the stored identity when an equal one exists, not the freshly parsed copy;
        // otherwise adds an entry with no device OS set.
        BeaconIdentity id = BeaconIdentity.parse(identifier);
        Quantity container = this.containers.get(id);
        if (container == null) {
            putEmptyContainer(id);
            return id;
        }
        return container.getId();
    }

    public Set<BeaconIdentity> getQuantities() {
        // A live view of the map's keys, unlike getQuantityList, which copies them.
        return this.containers.keySet();
    }

    public void addQuantity(BeaconIdentity id, DeviceOs deviceOs) {
        if (!containsQuantity(id)) {
            addNewContainer(id, deviceOs);
        }
    }

    public void putContainer(Quantity quantity) {
        // Replaces any entry with the same id, unlike addQuantity.
        this.containers.put(quantity.getId(), quantity);
    }

    public void addQuantities(Set<BeaconIdentity> identifiers, DeviceOs deviceOs) {
        for (BeaconIdentity id : identifiers) {
            addQuantity(id, deviceOs);
        }
    }

    public boolean hasQuantity(BeaconIdentity id) {
        return containsQuantity(id);
    }

    public Quantity getContainer(BeaconIdentity id) {
        return this.containers.get(id);
    }

    public List<BeaconIdentity> getQuantityList() {
        return new ArrayList(this.containers.keySet());
    }

    public boolean containsQuantity(BeaconIdentity id) {
        return this.containers.containsKey(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        QuantityContainer other = (QuantityContainer) obj;
        LinkedHashMap<BeaconIdentity, Quantity> linkedHashMap = this.containers;
        LinkedHashMap<BeaconIdentity, Quantity> linkedHashMap2 = other.containers;
        if (linkedHashMap == null) {
            if (linkedHashMap2 != null) {
                return false;
            }
        } else if (!linkedHashMap.equals(linkedHashMap2)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LinkedHashMap<BeaconIdentity, Quantity> linkedHashMap = this.containers;
        return 31 + (linkedHashMap == null ? 0 : linkedHashMap.hashCode());
    }

    @Override
    public Iterator<BeaconIdentity> iterator() {
        return this.containers.keySet().iterator();
    }

    @Override
    public String toString() {
        return "QuantityContainer=" + this.containers.toString();
    }

    public QuantityContainer() {
    }
}
