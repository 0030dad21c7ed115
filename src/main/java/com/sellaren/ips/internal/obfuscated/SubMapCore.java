/*
 * Extends SubMapInfo with the set of LinkIds a submap covers and, for sub-path types, the
 * NetworkPath it follows; the constructor refuses a sub-path type that has no path. The nested
 * adapter handles JSON: readField fills pending fields key by key, validate checks them,
 * createResult builds the object, and writeFields emits subMapInfo, linkIds and an optional path.
 * equals and hashCode add the links and the path to the inherited field comparison.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Links a {@link SubMapInfo} to a set of link ids and, for sub paths, to a {@link NetworkPath}.
 * It enables a representation of a subpath in a building.
 *
 */
public class SubMapCore extends SubMapInfo {

    protected enum LinkStatus {
        LINKID_NOT_FOUND,
        SUCCESS,
        PATH_INVALID
    }

    /**
     * The caller's set is kept as is, so later changes to it show through getLinkIds.
     */
    protected Set<LinkId> linkIds;
    protected NetworkPath path;

	/**
	 * constructs a SubMapCore from SubMapInfo and networkLinks the SubMapCore represent. This can represent a subpath in the building
	 *
	 * @param subMapInfo   A submapinfo defining the name and type of the submap
	 * @param linkIds      ids of the network links of the submap
	 *
	 * @throws JsonException if the submap is a sub path and no path is given
	 */
	public SubMapCore(SubMapInfo subMapInfo, Set<LinkId> linkIds, NetworkPath path) throws JsonException {
		super(subMapInfo);
		this.linkIds = linkIds;
		this.path = path;
		// type has already been copied by the super constructor, so the sub-path check sees the
		// final value.
		if (this.type.isSubpath() && path == null) {
			throw new JsonException("NetworkPath object is expected for a sub path.");
		}
	}

	/**
	 * Has no effect on submaps that carry no path.
	 */
	public void resetPath()
    {
        if (path != null)
        {
            path.resetToOriginal();
        }
    }

    @Override
    public Identifier getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public PathSegmentType getType()
    {
        return type;
    }

    public Set<LinkId> getLinkIds()
    {
        return linkIds;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // super.equals already rejects null and other classes, and it compares id, name, enabled,
        // type and both timestamps.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        SubMapCore other = (SubMapCore)obj;
        if (linkIds == null) {
            if (other.linkIds != null)
                return false;
        }
        else if (!linkIds.equals(other.linkIds))
            return false;
        if (path == null) {
            if (other.path != null)
                return false;
        }
        else if (!path.equals(other.path))
            return false;
        return true;
    }

    public NetworkPath getPath() {
        return this.path;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int prime = 31;
        // Starting from the base hash keeps hashCode consistent with equals, which also compares
        // the inherited fields.
        int result = super.hashCode();
        result = prime * result + ((linkIds == null) ? 0 : linkIds.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        return "SubMapCore [id=" + id + ", name=" + name + ", enabled=" + enabled + ", type=" + type + ", linkIds=" + linkIds + ", path=" + path + "]";
    }

    public static class SubMapCoreAdapter extends JsonTypeAdapter
    {
        /**
         * The pending fields start as null so that validate can detect keys that never appeared.
         */
        SubMapInfo subMapInfo = null;
        Set<LinkId> linkIds = null;
        NetworkPath path = null;

        public SubMapCoreAdapter newBuilder()
        {
            return new SubMapCoreAdapter();
        }

        /**
         * Returns null when the sub path lacks a path, so createResult can hand back null.
         */
        public SubMapCore build()
        {
            try
            {
                return new SubMapCore(subMapInfo, linkIds, path);
            }
            catch (JsonException e)
            {
                return null;
            }
        }

        @Override
        public JsonTypeAdapter newAdapter()
        {
            return newBuilder();
        }

        @Override
        public void writeObject(JsonWriter2 writer, JsonModel model)
            throws PayloadItem, IOException
        {
            writeFields(writer, (SubMapCore)model);
        }

        public void writeFields(JsonWriter2 writer, SubMapCore smc)
            throws PayloadItem, IOException
        {
            writer.startObjectField("subMapInfo");
            // The inherited fields go into a nested "subMapInfo" object, and link ids follow as a
            // plain array of ints.
            new SubMapInfoAdapter().writeFields(writer, smc);
            writer.endObject();

            writer.startArrayField("linkIds");
            for (LinkId linkId : smc.linkIds)
            {
                writer.writeInt(linkId.toInteger());
            }
            writer.endArray();

            // The "path" key is omitted when there is no path. On read the path then stays null,
            // which validate accepts only for types that are not sub paths.
            if (smc.path != null)
            {
                writer.startObjectField("path");
                smc.path.writeJson(writer);
                writer.endObject();
            }
        }

        @Override
        public boolean readField(String key, JsonReader2 reader)
            throws RequestException, IOException, JsonException, ServiceException
        {
            // @formatter:off
			if ("subMapInfo".equals(key))
			{
				subMapInfo = (SubMapInfo) new SubMapInfoAdapter().readObject(reader);
			}
			else if ("linkIds".equals(key))
			{
				// Tokens are consumed up to END_ARRAY. The TreeSet sorts the ids and collapses
				// repeated ones, so [3,1,3] becomes {1,3}.
				linkIds = new TreeSet<LinkId>();
				while (reader.nextToken() != JsonToken.END_ARRAY)
				{
					linkIds.add(new LinkId(reader.readInt()));
				}
			}
			else if ("path".equals(key))
			{
				path = NetworkPath.fromJson(reader);
			}
			else
			// @formatter:on
            {
                // false tells the caller that this adapter did not handle the key.
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws MissingFieldException
        {
            if (subMapInfo == null)
            {
                throw new MissingFieldException("subMapInfo object is missing");
            }

            if (linkIds == null)
            {
                throw new MissingFieldException("linkIds object is missing");
            }

            if (subMapInfo.getType().isSubpath() && path == null)
            {
                throw new MissingFieldException("path field is missing");
            }
            try
            {
                // Building a throwaway SubMapCore makes validate fail on exactly the inputs that
                // build would turn into null.
                new SubMapCore(subMapInfo, linkIds, path);
            }
            catch (JsonException e)
            {
                // Validate should not throw, it should pass or throw MissingFieldException.
                e.printStackTrace();
                throw new MissingFieldException("SubMapCore object could not be created!");
            }

        }

        @Override
        public JsonModel createResult() throws JsonException
        {
            // May return null, through build, when the constructor rejects the fields.
            return build();
        }

    }
}
