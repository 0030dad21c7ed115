package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Core data of a network node: its id, position and type.
 */
public class NodeCore {

    protected OrderedInt nodeId;
    protected Position2 position;
    protected EntranceType type;

    public NodeCore(NodeCore node) {
        // A field-by-field copy; the position object itself is shared.
        this(node.nodeId, node.position, node.type);
    }

    public NodeCore(OrderedInt nodeId, Position2 localPosition, EntranceType type) {
        this.nodeId = nodeId;
        this.position = localPosition;
        this.type = type;
    }

    /**
     * Reads json data describing {@link NodeCore}.
     * 
     * @param jsonReader
     *            the reader serving json data
     * @return a {@link NodeCore} parsed from json data read by jsonReader
     * @throws IOException
     *             if IO error occurs
     * @throws JsonParseException2
     *             if parsing hit default iterations threshold
     * @throws MissingFieldException
     *             : a json input must provide nodeId (Integer), position (XyPosition) and type (EntranceType) objects.
     */
    public static NodeCore fromJson(JsonReader2 jsonReader) throws IOException, JsonParseException2 {
        OrderedInt id = null;
        Position2 position = null;
        EntranceType type = null;

        // Limits the number of fields read so bad input fails instead of looping.
        int defaultThreshold = 1000;
        int iterations = 0;

        while (jsonReader.nextToken() != JsonToken.END_OBJECT) {
            if (iterations >= defaultThreshold) {
                throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
            } else {
                ++iterations;
            }

            String name = jsonReader.getCurrentName();
            // Moves to the value token that each branch reads.
            jsonReader.nextToken();
            if ("nodeId".equals(name)) {
                id = new OrderedInt(jsonReader.getIntValue());
            } else if ("position".equals(name)) {
                position = Position2.read(jsonReader);
            } else if ("type".equals(name)) {
                type = EntranceType.fromLabel(jsonReader.getText());
            } else if (jsonReader.getCurrentToken() != null) {
                jsonReader.skipChildren();
            }
        }

        // Checked in the order nodeId, position, type; only the first missing field is reported.
        if (id == null) {
            throw new MissingFieldException("nodeId object is missing");
        } else if (position == null) {
            throw new MissingFieldException("position field is missing");
        } else if (type == null) {
            throw new MissingFieldException("type field is missing");
        }

        return new NodeCore(id, position, type);
    }

    /**
     * Writes json data describing {@link NodeCore} instance to the given jsonWriter.
     * 
     * @param jsonWriter
     *            the writer
     * @param forceLevel1
     *            passed on when writing the position
     * @throws PayloadItem
     *             if writing fails
     */
    public void writeJson(JsonWriter2 jsonWriter, boolean forceLevel1) throws PayloadItem, IOException {
        // Writes fields only; the caller opens and closes the object.
        jsonWriter.writeNumberField("nodeId", nodeId.boxedValue());
        jsonWriter.writeObjectFieldStart("position");
        position.write(jsonWriter, forceLevel1);
        jsonWriter.writeEndObject();
        jsonWriter.writeStringField("type", type.toString());
    }

    /**
     * @return Returns the nodeId.
     */
    public OrderedInt getNodeId() {
        return nodeId;
    }

    /**
     * @return Returns the position.
     */
    public Position2 getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NodeCore other = (NodeCore) obj;
        if (nodeId == null) {
            if (other.nodeId != null)
                return false;
        } else if (!nodeId.equals(other.nodeId)) {
            return false;
        }
        if (position == null) {
            if (other.position != null)
                return false;
        } else if (!position.equals(other.position)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((nodeId == null) ? 0 : nodeId.hashCode());
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "NodeCore [nodeId=" + nodeId + ", position=" + position + ", type=" + type + "]";
    }
}
