/*
 * Holds the identifying metadata of one map version, and reads and writes it as JSON through the
 * project's reader and writer wrappers. parse loops over the fields of an object, fills up to six
 * strings and rejects the object if any of the five required ones is missing; versionName is
 * optional. write emits the same keys, omitting versionName when null. equals and hashCode both
 * cover all six fields, and nulls count as equal to each other. DefaultPositioningSession compares
 * getMapVersionId values to check that a sub map belongs to the same map version.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Map version metadata.
 */
public class MapInfo
{
    /**
     * A public-facing name of this map version.
     */
    private String name;

    /**
     * The date of the data in this map release.
     */
    private String dataDate;

    /**
     * The ID of the venue to which this map belongs.
     */
    private String venueId;

    /**
     * The ID of the map to which this map belongs.
     */
    private String mapId;

    /**
     * The ID of this version of the map.
     */
    private String mapVersionId;

    /**
     * An optional alternative version name.
     */
    private String versionName;


    /**
     * No validation here; only parse enforces the required fields, so direct callers can build
     * instances with nulls.
     */
    public MapInfo( final String name, final String dataDate,
            final String venueId, final String mapId, final String mapVersionId,
            final String versionName )
    {
        super();

        this.name = name;
        this.dataDate = dataDate;
        this.venueId = venueId;
        this.mapId = mapId;
        this.mapVersionId = mapVersionId;
        this.versionName = versionName;
    }

    /**
     * Parses an input stream into a <code>MapInfo</code> object.
     * The method runs until the object ends.
     *
     * @param in the input stream
     * @return a <code>MapInfo</code> object
     * @throws IOException              if any error occurs while reading
     * @throws JsonParseException2 if the JSON object is malformed
     */
    public static MapInfo parse( final JsonReader2 in )
            throws IOException, JsonParseException2
    {
        // Each local stays null if its key never appears, and the checks after the loop rely on
        // that to detect missing fields.
        String name = null;
        String dataDate = null;
        String mapId = null;
        String mapVersionId = null;
        String venueId = null;
        String versionName = null;
        JsonToken peek = null;

        int counter = 0;
        // Expects the reader to be inside the object, at a field name or the closing brace.
        // END_OBJECT is only peeked, not consumed, so the caller must read it.
        while( ( peek = in.peek() ) != JsonToken.END_OBJECT )
        {
            // Caps the loop at 1000 fields: iterations with counter 0 through 999 proceed, and the
            // 1001st throws instead of looping on a reader that never reaches END_OBJECT.
            if( counter++ >= 1000 )
            {
                throw new JsonParseException2(
                        "Hit the iteration threshold, parsing failed." );
            }

            final String fieldName = in.nextName();

            peek = in.peek();

            if( "name".equals( fieldName ) )
            {
                // If a key repeats, the later value overwrites the earlier one.
                name = in.nextString();
            }
            else if( "dataDate".equals( fieldName ) )
            {
                dataDate = in.nextString();
            }
            else if( "venueId".equals( fieldName ) )
            {
                venueId = in.nextString();
            }
            else if( "mapId".equals( fieldName ) )
            {
                mapId = in.nextString();
            }
            else if( "mapVersionId".equals( fieldName ) )
            {
                mapVersionId = in.nextString();
            }
            else if( "versionName".equals( fieldName ) )
            {
                versionName = in.nextString();
            }
            else
            {
                // Unknown keys are skipped so payloads with extra fields still parse; skipValue
                // runs only when nextOrNull returns non-null.
                peek = in.nextOrNull();

                if( peek != null )
                {
                    in.skipValue();
                }
            }
        }

        // Checked in a fixed order, so only the first missing required field is reported;
        // versionName is not checked because it is optional.
        if( name == null )
        {
            throw new MissingFieldException( "name object is missing" );
        }
        if( dataDate == null )
        {
            throw new MissingFieldException( "dataDate object is missing" );
        }
        if( venueId == null )
        {
            throw new MissingFieldException( "venueId object is missing" );
        }
        if( mapId == null )
        {
            throw new MissingFieldException( "mapId object is missing" );
        }
        if( mapVersionId == null )
        {
            throw new MissingFieldException( "mapVersionId object is missing" );
        }

        return new MapInfo( name, dataDate, venueId,
                mapId, mapVersionId, versionName );
    }

    /**
     * @return the mapVersionId
     */
    public String getMapVersionId()
    {
        return mapVersionId;
    }

    /**
     * Writes the {@link MapInfo} in JSON format.
     *
     * @param out the <code>JsonWriter2</code> opened for writing
     * @throws PayloadItem if the writer fails
     * @throws IOException               if any error occurs when writing to the output stream
     */
    public void write( final JsonWriter2 out  )
            throws PayloadItem, IOException
    {
        // Writes properties only, each preceded by a raw newline, without braces, so the caller
        // must open and close the enclosing object.
        out.writeRaw( "\n" );
        out.writeProperty( "name", name );
        out.writeRaw( "\n" );
        out.writeProperty( "dataDate", dataDate );
        out.writeRaw( "\n" );
        out.writeProperty( "venueId", venueId );
        out.writeRaw( "\n" );
        out.writeProperty( "mapId", mapId );
        out.writeRaw( "\n" );
        out.writeProperty( "mapVersionId", mapVersionId );
        // Omitting a null versionName matches parse, which accepts its absence.
        if (versionName != null)
        {
            out.writeRaw("\n");
            out.writeProperty("versionName", versionName);
        }
    }

    /**
     * @return the mapId
     */
    public String getMapId()
    {
        return mapId;
    }

    @Override
    public boolean equals( final Object obj )
    {
        if( this == obj )
        {
            return true;
        }
        if( obj == null )
        {
            return false;
        }
        if( getClass() != obj.getClass() )
        {
            return false;
        }
        final MapInfo other = (MapInfo) obj;
        // Every field is compared in the same way: both null counts as equal, otherwise
        // String.equals decides.
        if( dataDate == null )
        {
            if( other.dataDate != null )
            {
                return false;
            }
        }
        else if( !dataDate.equals( other.dataDate ) )
        {
            return false;
        }
        if( mapId == null )
        {
            if( other.mapId != null )
            {
                return false;
            }
        }
        else if( !mapId.equals( other.mapId ) )
        {
            return false;
        }
        if( mapVersionId == null )
        {
            if( other.mapVersionId != null )
            {
                return false;
            }
        }
        else if( !mapVersionId.equals( other.mapVersionId ) )
        {
            return false;
        }
        if( name == null )
        {
            if( other.name != null )
            {
                return false;
            }
        }
        else if( !name.equals( other.name ) )
        {
            return false;
        }
        if( venueId == null )
        {
            if( other.venueId != null )
            {
                return false;
            }
        }
        else if( !venueId.equals( other.venueId ) )
        {
            return false;
        }
        if( versionName == null )
        {
            return other.versionName == null;
        }
        else
        {
            return versionName.equals( other.versionName );
        }
    }

    @Override
    public int hashCode()
    {
        // Combines the same six fields that equals compares, with 31 as multiplier and 0 for null,
        // so equal objects hash equally.
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( dataDate == null ) ? 0 : dataDate.hashCode() );
        result = prime * result + ( ( mapId == null ) ? 0 : mapId.hashCode() );
        result = prime * result + ( ( mapVersionId == null ) ? 0 : mapVersionId.hashCode() );
        result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
        result = prime * result + ( ( venueId == null ) ? 0 : venueId.hashCode() );
        result = prime * result + ( ( versionName == null ) ? 0 : versionName.hashCode() );
        return result;
    }

    @Override
    public String toString()
    {
        // Includes all six fields, with venueId printed last.
        return "MapInfo [, name = " + name + ", dataDate = " + dataDate +
                ", mapId = " + mapId + ", mapVersionId = " + mapVersionId +
                ", versionName = " + versionName + ", venueId = " + venueId + "]";
    }
}
