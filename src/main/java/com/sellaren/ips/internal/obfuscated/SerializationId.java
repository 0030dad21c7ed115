/*
 * An integer identity that toBeacon pairs with a quantity. It reports an undefined beacon type and
 * returns null when asked for a BeaconId or SlBeaconName. Equality, hash, id string and sort key
 * all come from the single uid.
 */
package com.sellaren.ips.internal.obfuscated;

public class SerializationId extends BeaconIdentity {
    public static final BeaconType UNDEFINED_TYPE = BeaconType.UNDEFINED;

    int uid;

    public SerializationId(int baseUid) {
        uid = baseUid;
    }

    /**
     * hashCode is the uid, so changing it while the object sits in a hash-based collection makes
     * the object unfindable there.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * @return BeaconType
     */
    @Override
    public BeaconType getType() {
        return UNDEFINED_TYPE;
    }

    /**
     * @return the uid
     */
    public int getUid() {
        return uid;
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
        SerializationId other = (SerializationId) obj;
        // Only the uid is compared, so two instances with uid 3 are equal.
        return uid == other.uid;
    }

    @Override
    public BeaconId asBeaconId() {
        return null;
    }

    @Override
    public SlBeaconName asSlBeaconName() {
        return null;
    }

    /**
     * @return the uid as a string
     */
    @Override
    public String getIdString() {
        return "" + uid;
    }

    /**
     * @return the uid
     */
    @Override
    public int hashCode() {
        // For example, uid 7 hashes to 7.
        return uid;
    }

    /**
     * @return {@link #getIdString()} as the sort key
     */
    @Override
    public String getSortKey() {
        // When compared as strings, keys order by decimal text, so uid 10 sorts before uid 9.
        return getIdString();
    }

    @Override
    public String toString() {
        return "SerializationId [uid=" + uid + "]";
    }
}
