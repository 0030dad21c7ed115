package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Position in the network: a link and a distance along it.
 */
public class NetPosition {

  /**
   * Network link ID.
   */
  private LinkId linkId;

  /**
   * Distance along the network link.
   */
  private double distance;

  /**
   * Create net Pos.
   *
   * @param linkId Link id.
   * @param distance Distance along the link.
   */
  public NetPosition(LinkId linkId, double distance) {
    this.linkId = linkId;
    this.distance = distance;
  }

  /**
   * Copy constructor.
   * Linkid is immutable.
   *
   * @param netpos Position to copy.
   */
  public NetPosition(NetPosition netpos) {
    // The LinkId is shared rather than copied, which is safe because LinkId is immutable.
    linkId = netpos.linkId;
    distance = netpos.distance;
  }

  /**
   * Deserialize an instance of this class from JSON.
   *
   * @param jsonReader Reader.
   * @return The instance of {@link NetPosition} decoded from the JSON value.
   * @throws IOException Forwarded from the {@link JsonReader2} methods.
   */
  public static NetPosition fromJson(JsonReader2 jsonReader) throws IOException, JsonParseException2 {

    LinkId linkId = null;
    Double distance = null;

    // Iteration guard against malformed input.
    int counter = 0;

    while( jsonReader.nextToken() != JsonToken.END_OBJECT ) {
      if(counter++ >= 1000) {
        // The field count is capped at 1000 per object.
        throw new JsonParseException2("Hit the iteration threshold, parsing failed.");
      }

      String name = jsonReader.getCurrentName();
      jsonReader.nextToken();

      if ("linkId".equals(name)) {
        linkId = new LinkId(jsonReader.getIntValue());
      } else if ("distance".equals(name)) {
        distance = jsonReader.getDoubleValue();
      } else if (jsonReader.getCurrentToken() != null) { // unknown field
        // Skips the unknown value, including any nested object or array.
        jsonReader.skipChildren(); // skip the unknown field
      }
    }

    if (linkId == null) {
      throw new MissingFieldException("linkId object is missing");
    }

    if (distance == null) {
      throw new MissingFieldException("distance field is missing");
    }

    return new NetPosition(linkId, distance);
  }

  /**
   * Copy an instance of this.
   * Link id is considered immutable.
   *
   * @return the net pos
   */
  public NetPosition copy() {
    // Same as the copy constructor: the id is shared and the distance is copied.
    return new NetPosition(this.linkId, this.distance);
  }

  /**
   * Changes the distance.
   *
   * @param distance distance along the link
   */
  public void setDistance(double distance) {
    this.distance = distance;
  }

  /**
   * Write this object's JSON payload to the stream.
   *
   * @param jsonWriter Stream to write to.
   * @throws IOException Forwarded from the {@link JsonWriter2} methods.
   */
  public void writeJson(JsonWriter2 jsonWriter) throws PayloadItem, IOException {

    // linkId must be set; a null id here throws.
    jsonWriter.writeNumberField("linkId", this.linkId.toInteger());
    jsonWriter.writeNumberField("distance", this.distance);

  }

  /**
   * Sets the link ID.
   *
   * @param linkId the new link ID
   */
  public void setLinkId(LinkId linkId) {
    // The distance is not rescaled to the new link, so the caller must keep it within that link's
    // length.
    this.linkId = linkId;
  }


  public LinkId getLinkId() {
    return linkId;
  }

  public double getDistance() {
    return distance;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Returns a new instance without calling super.clone, so subclasses lose their own fields.
    return copy();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    NetPosition other = (NetPosition)obj;
    // Compares bit patterns: NaN equals NaN, while 0.0 and -0.0 differ, which is consistent with
    // hashCode.
    if (Double.doubleToLongBits(distance) != Double.doubleToLongBits(other.distance))
      return false;
    if (linkId == null) {
      if (other.linkId != null)
        return false;
    } else if (!linkId.equals(other.linkId))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(distance);
    result = prime * result + (int)(temp ^ (temp >>> 32));
    result = prime * result + ((linkId == null) ? 0 : linkId.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "NetPos: linkId = " + linkId + ", distance = " + distance;
  }
}
