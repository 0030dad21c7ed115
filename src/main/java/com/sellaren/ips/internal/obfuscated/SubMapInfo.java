/*
 * Model of a submap's identity and metadata: id, name, enabled flag, PathSegmentType and optional
 * creation and update timestamps, with name-based ordering and a JSON adapter. The nested adapter
 * collects fields through readField by key, validate requires id, name, enabled and type, and
 * createResult builds the instance. writeFields emits the same keys and omits absent timestamps.
 * SubMapCore reuses the copy constructor and this adapter for the info it embeds.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * submap model class
 *
 */
public class SubMapInfo implements JsonModel, Comparable
{
    protected final Identifier id;
    protected String name;
    protected Boolean enabled;
    protected PathSegmentType type;
    protected Long creationTime;
    protected Long updateTime;

	/**
	 * Copies each field reference, so id and the boxed values are shared with the source rather
	 * than cloned.
	 */
	public SubMapInfo(final SubMapInfo info)
	{
		this.id = info.id;
		this.name = info.name;
		this.enabled = info.enabled;
		this.type = info.type;
		this.creationTime = info.creationTime;
		this.updateTime = info.updateTime;
	}

	public SubMapInfo(Identifier id, String name, Boolean enabled, PathSegmentType type, Long creationTime, Long updateTime)
    {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.type = type;
        this.creationTime = creationTime;
        this.updateTime = updateTime;
    }

    public int compareNames(SubMapInfo subMap)
    {
    	return this.compareNamesNaturally(subMap);
    }

	/**
	 * Non-null names are ordered by NaturalStringComparator. A null name sorts after any non-null
	 * one, and two null names compare equal.
	 */
	public int compareNamesNaturally(SubMapInfo subMap) {
		if (name != null && subMap.name != null) {

			NaturalStringComparator natureComparator = new NaturalStringComparator();
			return natureComparator.compare(this.name, subMap.name);
		} else if (name != null) {
			return -1;
		} else if (subMap.name != null) {
			return 1;
		}

		return 0;
	}

    public Identifier getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Ordering uses names alone, so two infos with the same name but different ids compare as 0
     * while equals is false; a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(Object o)
    {
        return this.compareNames((SubMapInfo)o);
    }

    public PathSegmentType getType()
    {
        return type;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The exact class must match, so a SubMapInfo never equals a SubMapCore even when their
        // shared fields are the same.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        SubMapInfo other = (SubMapInfo)obj;
        // Timestamps take part in equality, so an info whose update time changed no longer equals
        // its earlier copy.
        if (creationTime == null)
        {
            if (other.creationTime != null)
            {
                return false;
            }
        }
        else if (!creationTime.equals(other.creationTime))
        {
            return false;
        }
        if (enabled == null)
        {
            if (other.enabled != null)
            {
                return false;
            }
        }
        else if (!enabled.equals(other.enabled))
        {
            return false;
        }
        if (id == null)
        {
            if (other.id != null)
            {
                return false;
            }
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        if (name == null)
        {
            if (other.name != null)
            {
                return false;
            }
        }
        else if (!name.equals(other.name))
        {
            return false;
        }
        if (type != other.type)
        {
            return false;
        }
        if (updateTime == null)
        {
            if (other.updateTime != null)
            {
                return false;
            }
        }
        else if (!updateTime.equals(other.updateTime))
        {
            return false;
        }
        return true;
    }

    public Boolean isEnabled()
    {
        return enabled;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Mixes the same six fields that equals compares, with null counting as 0, so equal infos
        // hash alike.
        result = prime * result + ((creationTime == null) ? 0 : creationTime.hashCode());
        result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((updateTime == null) ? 0 : updateTime.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        return "SubMapInfo [id=" + id + ", name=" + name + ", enabled=" + enabled + ", type=" + type + ", creationTime=" + creationTime + ", updateTime=" + updateTime + "]";
    }


    public static class SubMapInfoAdapter extends JsonTypeAdapter
    {
        /**
         * Fields start as null so that validate can tell which required keys were never read.
         */
        Identifier id  = null;
        String name  = null;
        Boolean enabled  = null;
        PathSegmentType type = null;
        Long creationTime  = null;
        Long updateTime  = null;

        public SubMapInfoAdapter newBuilder()
        {
            return new SubMapInfoAdapter();
        }

        public SubMapInfo build()
        {
            return new SubMapInfo(id, name, enabled, type, creationTime, updateTime);
        }

        @Override
        public JsonTypeAdapter newAdapter()
        {
            return newBuilder();
        }

        @Override
        public void writeObject(JsonWriter2 writer, JsonModel model) throws PayloadItem, IOException
        {
            writeFields(writer, (SubMapInfo) model);
        }

        public void writeFields(JsonWriter2 writer, SubMapInfo smi) throws PayloadItem, IOException
        {
            // id, enabled and type must be non-null here, as validate ensures for objects that
            // were read.
            writer.writeStringField("id", smi.id.toString());
            writer.writeStringField("name", smi.name);
            writer.writeBooleanField("enabled", smi.enabled);
            writer.writeStringField("type", smi.type.name());

            // Timestamps are written only when present; reading back JSON without them leaves them
            // null.
            if (smi.updateTime != null)
            {
            	writer.writeLongField("updateTime", smi.updateTime);
            }
            if (smi.creationTime != null)
            {
            	writer.writeLongField("creationTime", smi.creationTime);
            }
        }

        /**
         * Unknown keys return false and are left to the caller.
         */
        @Override
        public boolean readField(String key, JsonReader2 reader) throws RequestException, IOException, JsonException
        {
            // @formatter:off
            if ("id".equals(key))
                id = new Identifier(reader.readText());
            else if ("name".equals(key))
                name = reader.readText();
            else if ("enabled".equals(key))
                enabled = reader.readBoolean();
            else if ("type".equals(key))
                type = PathSegmentType.fromString(reader.readText());
            else if ("updateTime".equals(key))
            	updateTime = reader.readLong();
            else if ("creationTime".equals(key))
            	creationTime = reader.readLong();
            else
            // @formatter:on
                return false;
            return true;
        }

        /**
         * Timestamps are optional and are not checked.
         */
        @Override
        public void validate() throws MissingFieldException
        {
            if (id == null) {
                throw new MissingFieldException("id object is missing");
            }
            if (name == null)
            {
                throw new MissingFieldException("name object is missing");
            }
            if (enabled == null)
            {
                throw new MissingFieldException("enabled object is missing");
            }
            if (type == null)
            {
                throw new MissingFieldException("type object is missing");
            }
        }

        @Override
        public JsonModel createResult() throws JsonException
        {
            return build();
        }

    }
}
