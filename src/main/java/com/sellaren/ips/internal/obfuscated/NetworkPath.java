/*
 * Holds a route through a network as an ordered list of link ids, with optional start and end
 * positions. Separate copies of the start and end are kept so resetToOriginal can restore them
 * after the working positions have been changed. fromJson and writeJson read and write the
 * object's fields in the same names. A missing position is skipped on write and left null on read.
 * equals and hashCode compare only the link list and the current positions.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A path in a particular {@link NetworkMap}.
 */
public class NetworkPath {

    /**
     * The list passed in is stored as is, not copied.
     */
    protected List<LinkId> linkIdSequence;
    protected NetPosition startPosition;
    protected NetPosition endPosition;
    /**
     * Copies taken at construction; resetToOriginal restores from these.
     */
    protected NetPosition originalStartPosition;
    protected NetPosition originalEndPosition;

    /**
     * Creates a complete path.
     *
     * @param linkIdSequence
     * @param startPosition
     * @param endPosition
     */
    public NetworkPath(List<LinkId> linkIdSequence, NetPosition startPosition, NetPosition endPosition) {
        this.linkIdSequence = linkIdSequence;
        this.startPosition = startPosition;
        this.endPosition = endPosition;

        // Copies are made so that changes to the working positions through their setters do not
        // reach the saved originals.
        this.originalStartPosition = startPosition != null ? new NetPosition(startPosition) : null;
        this.originalEndPosition = endPosition != null ? new NetPosition(endPosition) : null;
    }


    /**
     * Reads json data describing NetworkPath.
     *
     * @param jsonReader the reader serving json data
     * @return a NetworkPath parsed from json data read by jsonReader
     * @throws IOException
     *         if IO error occurs
     * @throws JsonParseException2
     *         if parsing hit default iterations threshold
     * @throws MissingFieldException
     *         a json input must provide a linkIdSequence otherwise is considered an invalid object
     */
    public static NetworkPath fromJson(JsonReader2 jsonReader) throws IOException, JsonParseException2 {
        // Both positions are optional; a path read without them keeps them null.
        NetPosition startPosition = null;
        NetPosition endPosition = null;
        List<LinkId> linkIdSequence = null;

        // Caps the number of fields read in one object, so endless input cannot keep the loop
        // running forever.
        int defaultThreshold = 1000;
        int iterations = 0;

        // The reader must already be on the object's start token. Each pass reads one field name
        // and then moves onto that field's value.
        while (jsonReader.nextToken() != JsonToken.END_OBJECT) {
            if (iterations >= defaultThreshold) {
                throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
            } else {
                ++iterations;
            }

            String name = jsonReader.getCurrentName();
            jsonReader.nextToken();
            if ("startPosition".equals(name)) {
                startPosition = NetPosition.fromJson(jsonReader);
            } else if ("endPosition".equals(name)) {
                endPosition = NetPosition.fromJson(jsonReader);
            } else if ("linkIdSequence".equals(name)) {
                linkIdSequence = new ArrayList<LinkId>();
                // The array is read until END_ARRAY, and each element is taken as an int link id.
                // This inner loop does not count toward the threshold.
                while (jsonReader.nextToken() != JsonToken.END_ARRAY) {
                    linkIdSequence.add(new LinkId(jsonReader.getIntValue()));
                }
            } else if (jsonReader.getCurrentToken() != null) {
                // Unknown fields, objects included, are skipped whole so the outer loop stays on
                // field boundaries.
                jsonReader.skipChildren();
            }
        }

        // Only the link sequence is required; its absence is reported by throwing
        // MissingFieldException.
        if (linkIdSequence == null) {
            throw new MissingFieldException("linkIdSequence object is missing");
        }

        return new NetworkPath(linkIdSequence, startPosition, endPosition);
    }


    /**
     * Resets the startPosition and endPosition to their original values.
     */
    public void resetToOriginal() {
        if (originalStartPosition != null) {
            // A fresh copy is made each time, so the originals are never handed out and can be
            // reset again.
            this.startPosition = new NetPosition(originalStartPosition);
        }
        if (originalEndPosition != null) {
            this.endPosition = new NetPosition(originalEndPosition);
        }
    }

    /**
     * Writes json data describing a NetworkPath instance to the given jsonWriter.
     *
     * @param jsonWriter the writer
     * @throws PayloadItem if writing fails
     */
    public void writeJson(JsonWriter2 jsonWriter) throws PayloadItem, IOException {
        // write the link sequence as array
        jsonWriter.writeArrayFieldStart("linkIdSequence");
        // The enclosing object start and end are left to the caller; only the fields are written.
        for (LinkId linkId : linkIdSequence) {
            jsonWriter.writeNumber(linkId.toInteger());
        }
        jsonWriter.writeEndArray();

        // write startPosition
        if (startPosition != null) {
            jsonWriter.writeObjectFieldStart("startPosition");
            startPosition.writeJson(jsonWriter);
            jsonWriter.writeEndObject();
        }

        // write endPosition
        if (endPosition != null) {
            jsonWriter.writeObjectFieldStart("endPosition");
            endPosition.writeJson(jsonWriter);
            jsonWriter.writeEndObject();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NetworkPath other = (NetworkPath) obj;
        // The original positions take no part in equality, so two paths that were later changed in
        // the same way compare equal.
        if (endPosition == null) {
            if (other.endPosition != null)
                return false;
        } else if (!endPosition.equals(other.endPosition))
            return false;
        if (linkIdSequence == null) {
            if (other.linkIdSequence != null)
                return false;
        } else if (!linkIdSequence.equals(other.linkIdSequence))
            return false;
        if (startPosition == null) {
            if (other.startPosition != null)
                return false;
        } else if (!startPosition.equals(other.startPosition))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same three fields as equals, so equal paths give equal hashes.
        result = prime * result + ((endPosition == null) ? 0 : endPosition.hashCode());
        result = prime * result + ((linkIdSequence == null) ? 0 : linkIdSequence.hashCode());
        result = prime * result + ((startPosition == null) ? 0 : startPosition.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NetworkPath [linkIdSequence=" + linkIdSequence + ", startPosition=" + startPosition + ", endPosition=" + endPosition + ", originalStartPosition=" + originalStartPosition
                + ", originalEndPosition=" + originalEndPosition + "]";
    }
}
