package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Class representing a link in the network graph. This is a subset of the complete
 * link, holding the parts that are known at the construction of the
 * network.
 */
public class CoreLink implements Comparable {

  /**
   * A unique ID identifying the link.
   */
  protected LinkId linkId;
  /**
   * start node.
   */
  protected OrderedInt startNodeId;
  /**
   * end node.
   */
  protected OrderedInt endNodeId;
  /**
   * Width of the link.
   */
  protected double width;
  /**
   * Type of the link.
   */
  protected LinkType type;

  /**
   * Create a link core from its parts.
   *
   * @param linkId The ID that uniquely defines this link.
   * @param startNodeId The start node.
   * @param endNodeId The end node.
   * @param width The width of the link.
   * @param type The type of the link.
   */
  public CoreLink(LinkId linkId, OrderedInt startNodeId, OrderedInt endNodeId, double width,
      LinkType type) {

    this.linkId = linkId;
    this.startNodeId = startNodeId;
    this.endNodeId = endNodeId;
    this.width = width;
    this.type = type;
  }

  /**
   * Deserialize an instance of this class from JSON.
   *
   * @param jsonReader Reader.
   * @return The instance of {@link CoreLink} decoded from the JSON value.
   * @throws IOException Forwarded from the {@link JsonReader2} methods.
   * @throws JsonParseException2 Thrown in case the JSON value given is incorrect.
   */
  public static CoreLink fromJson(JsonReader2 jsonReader) throws IOException, JsonParseException2 {

    LinkId linkId = null;
    OrderedInt startNodeId = null;
    OrderedInt endNodeId = null;
    Double width = null;
    LinkType type = null;

    // Iteration guard against malformed input.
    int counter = 0;

    while( jsonReader.nextToken() != JsonToken.END_OBJECT ) {
      if(counter++ >= 1000) {
        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
      }

      String name = jsonReader.getCurrentName();
      jsonReader.nextToken();

      // Each getIntValue throws if the value is not an integer; duplicate fields keep the last
      // value.
      if ("linkId".equals(name)) {
        linkId = new LinkId(jsonReader.getIntValue());
      } else if ("startNodeId".equals(name)) {
        startNodeId = new OrderedInt(jsonReader.getIntValue());
      } else if ("endNodeId".equals(name)) {
        endNodeId = new OrderedInt(jsonReader.getIntValue());
      } else if ("width".equals(name)) {
        width = jsonReader.getDoubleValue();
      } else if ("type".equals(name)) {
        // An unknown label throws IllegalArgumentException rather than a parse exception.
        type = LinkType.fromLabel(jsonReader.getText());
      } else if (jsonReader.getCurrentToken() != null) { // unknown field
        jsonReader.skipChildren(); // skip the unknown field
      }
    }

    if (linkId == null) {
      throw new MissingFieldException("linkId object is missing");
    }

    if (startNodeId == null) {
      throw new MissingFieldException("startNodeId field is missing");
    }

    if (endNodeId == null) {
      throw new MissingFieldException("endNodeId field is missing");
    }

    if (width == null) {
      // Every field is required, so no link is created with defaults.
      throw new MissingFieldException("width field is missing");
    }

    if (type == null) {
      throw new MissingFieldException("type field is missing");
    }

    return new CoreLink(linkId, startNodeId, endNodeId, width, type);
  }

  /**
   * Copy Constructor.
   *
   * @param rhs The link to copy.
   */
  public CoreLink(CoreLink rhs) {
    // Shallow copy: the id objects are shared, not duplicated.
    this(rhs.linkId, rhs.startNodeId, rhs.endNodeId, rhs.width, rhs.type);
  }

  /**
   * Method for comparing two link cores.
   *
   * @param other The other link to compare with.
   * @return The result of comparing the linkIds.
   */
  public int compareLinks(final CoreLink other) {
    // Links are ordered and compared only by id. A link with an equal id but other different
    // fields compares as 0 while equals returns false.
    return getLinkId().compareToLink(other.getLinkId());
  }

  /**
   * Method called on links in a Network Graph Core to serialize them to JSON.
   *
   * @param jw the stream to serialize to.
   * @throws IOException if a problem occurs on stream writing.
   */
  public void writeJson(final JsonWriter2 jw) throws PayloadItem, IOException {

    jw.writeNumberField("linkId", linkId.toInteger());
    jw.writeNumberField("startNodeId", startNodeId.boxedValue());
    jw.writeNumberField("endNodeId", endNodeId.boxedValue());
    jw.writeNumberField("width", width);
    jw.writeStringField("type", type.toString());
  }

  @Override
  public int compareTo(Object o) {
    // A ClassCastException is thrown for a non-CoreLink argument.
    return compareLinks((CoreLink)o);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CoreLink coreLink = (CoreLink) o;

    if (Double.compare(coreLink.width, width) != 0) return false;
    if (linkId != null ? !linkId.equals(coreLink.linkId) : coreLink.linkId != null) return false;
    if (startNodeId != null ? !startNodeId.equals(coreLink.startNodeId) : coreLink.startNodeId != null)
      return false;
    if (endNodeId != null ? !endNodeId.equals(coreLink.endNodeId) : coreLink.endNodeId != null)
      return false;
    return type == coreLink.type;

  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    result = (linkId != null ? linkId.hashCode() : 0);
    result = 31 * result + (startNodeId != null ? startNodeId.hashCode() : 0);
    result = 31 * result + (endNodeId != null ? endNodeId.hashCode() : 0);
    temp = Double.doubleToLongBits(width);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + (type != null ? type.hashCode() : 0);
    return result;
  }

  public LinkId getLinkId() {
    return linkId;
  }

  public OrderedInt getStartNodeId() {
    return startNodeId;
  }

  public OrderedInt getEndNodeId() {
    return endNodeId;
  }

  public Double getWidth() {
    return width;
  }

  public LinkType getType() {
    return type;
  }

  @Override
  public String toString() {
    String s = "Link: linkId = " + linkId;
    s += ", startNodeId = " + startNodeId;
    s += ", endNodeId = " + endNodeId;
    s += ", width = " + width;
    s += ", type = " + type;

    return s;
  }
}
