/*
 * A named, enableable group that holds an ordered list of submap Identifiers, read from JSON
 * through parse and written through writeJson or writeFields. Groups sort by name, and trailing
 * numbers are compared numerically when the rest of the two names match. equals and hashCode use
 * the name, the enabled flag and the id list together.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SubMapGroup implements Comparable
{
	private String				name;
	private Boolean				enabled;
	private List<Identifier>	subMapIds;

	public SubMapGroup(String name)
	{
		this.name = name;
		this.enabled = true; //submapgroup is enabled by default
		this.subMapIds = new ArrayList<Identifier>();
	}

	public SubMapGroup(String name, Boolean enabled)
	{
		this.name = name;
		this.enabled = enabled;
		this.subMapIds = new ArrayList<Identifier>();
	}

	public SubMapGroup(String name, Boolean enabled, List<Identifier> subMapIds)
	{
		this.name = name;
		this.enabled = enabled;
		// The given list is kept, not copied, and addSubMapId appends to it.
		this.subMapIds = subMapIds;
	}

	// Names that share a prefix and end in a number are ordered by that number
	private int compareNamesNaturally(SubMapGroup subMapGroup)
	{
		if (name != null && subMapGroup.name != null)
		{
			// The trailing digit run is stripped to get the prefix, then the prefix is removed to
			// get the index: "Group10" gives prefix "Group" and index "10".
			String noIndexMapNameThis = name.replaceAll("(\\d+)$", "");
			String indexMapNameThis = name.replace(noIndexMapNameThis, "");

			String noIndexMapNameAnother = subMapGroup.name.replaceAll("(\\d+)$", "");
			String indexMapNameAnother = subMapGroup.name.replace(noIndexMapNameAnother, "");

			// Numeric comparison needs the same prefix and digits on both names. "Group2" vs
			// "Group10" compares 2 with 10 and sorts Group2 first, where plain string order would
			// put Group10 first.
			if (noIndexMapNameThis.equals(noIndexMapNameAnother) && !indexMapNameThis.equals("") && !indexMapNameAnother.equals(""))
			{
				// A digit run beyond int range makes Integer.valueOf throw NumberFormatException.
				return Integer.valueOf(indexMapNameThis).compareTo(Integer.valueOf(indexMapNameAnother));
			}
			else
			{
				return name.compareTo(subMapGroup.name);
			}
		}
		else if (name != null)
		{
			// Groups without a name sort after named ones.
			return -1;
		}
		else if (subMapGroup.name != null)
		{
			return 1;
		}

		return 0;
	}

	public int compareNames(SubMapGroup subMapGroup)
	{
		return this.compareNamesNaturally(subMapGroup);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public int compareTo(Object o)
	{
		return this.compareNames((SubMapGroup)o);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if(!(obj instanceof SubMapGroup))
		{
			return false;
		}
		final SubMapGroup subMapGroup = (SubMapGroup)obj;
		if (name.equals(subMapGroup.name))
		{
			if (enabled.equals(subMapGroup.enabled))
			{
				if (subMapIds.equals(subMapGroup.subMapIds))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = name.hashCode();
		result = prime * result + enabled.hashCode();
		result = prime * result + subMapIds.hashCode();
		return result;
	}


	public static SubMapGroup parse(JsonReader2 reader)
		throws IOException, JsonParseException2
	{
        String name  = null;
        Boolean enabled  = null;
        int i = 0;

        List<Identifier> subMapIds = null;

		while (reader.nextToken() != JsonToken.END_OBJECT)
		{
			// At most 1000 keys are read per object; the next key throws JsonParseException2.
			if (i++ < 1000)
			{
				String key = reader.currentName();
				// Moves from the field name onto its value before the value is read.
				reader.nextToken();

				if ("name".equals(key))
				{
                    name = reader.readText();
				}
				else if ("enabled".equals(key))
				{
                    enabled = reader.readBoolean();
				}
				else if ("subMapIds".equals(key))
				{
					subMapIds = new ArrayList<Identifier>();
					while (reader.nextToken() != JsonToken.END_ARRAY)
					{
						subMapIds.add(new Identifier(reader.readText()));
					}
				}
				else if(reader.currentToken() != null)
				{
					// Unknown keys are skipped together with any nested object or array under
					// them.
					reader.skipChildren();
				}
			}
			else
			{
				throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
			}
		}

        // Each of the three fields is required, and the check runs only after the whole object has
        // been consumed.
        if (name == null)
        {
            throw new MissingFieldException("name object is missing");
        }
        if (enabled == null)
        {
            throw new MissingFieldException("enabled object is missing");
        }
        if (subMapIds == null)
        {
            throw new MissingFieldException("subMapIds object is missing");
        }

        return new SubMapGroup(name, enabled, subMapIds);
	}

	/**
	 * Wraps writeFields in an object, whereas writeFields alone lets a caller embed these fields
	 * in an object it has already opened.
	 */
	public void writeJson(JsonWriter2 writer) throws PayloadItem, IOException
	{
		writer.startObject();
		writeFields(writer);
		writer.endObject();
	}

	protected void addSubMapId(Identifier subMapId)
	{
		this.subMapIds.add(subMapId);
	}

	public void writeFields(JsonWriter2 writer) throws PayloadItem, IOException
	{
		writer.writeStringField("name", this.name);
		writer.writeBooleanField("enabled", this.enabled);
		writer.startArrayField("subMapIds");
		for (Identifier id : this.subMapIds)
		{
			writer.writeString(id.toString());
		}
		writer.endArray();
	}

	@Override
	public String toString()
	{
		return "SubMapGroup [name=" + name + ", enabled=" + enabled + ", subMapIds=" + subMapIds + "]";
	}
}
