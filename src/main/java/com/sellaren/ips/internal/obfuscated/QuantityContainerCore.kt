/*
 * Holds a quantity container together with a two-way mapping between numeric serialization ids and
 * beacon identities, and serializes both as JSON under a fixed object id and version. The ids come
 * from the caller or, in the one-argument constructor, from each identity's position in the
 * container. The nested Builder stores each field as the reader reports it, validate checks them,
 * and createResult rebuilds the container and id map. writeValue emits the same fields, with
 * quantities in sorted id order.
 */
package com.sellaren.ips.internal.obfuscated

import com.fasterxml.jackson.core.JsonToken

import java.io.IOException
import java.util.Collections

/**
 * Immutable data model of quantities keyed by serialization id
 *
 */
class QuantityContainerCore(val quantities: QuantityContainer, private val radioIdBySerializationId: Map<SerializationId, BeaconIdentity>) :
    JsonModel, QuantityLookup {
  /**
   * The inverse of the constructor's map; if two ids share one identity, the id iterated last
   * wins.
   */
  private val uidToQuantityId = mutableMapOf<BeaconIdentity, SerializationId>()
      .also { map -> radioIdBySerializationId.onEach { map[it.value] = it.key } }
  protected val version: Version = Version("1.0.0")

  // same mapping, keyed by the plain number of each serialization id
  private val radioIdByIndex: Map<Int, BeaconIdentity> = radioIdBySerializationId.mapKeys { it.key.uid }

  constructor(quantities: QuantityContainer) : this(quantities, buildIdMap(quantities))

  override fun lookupQuantity(uid: SerializationId): BeaconIdentity {
    // Throws NullPointerException for an id with no mapping, so only ids held by this instance are
    // valid.
    return radioIdBySerializationId[uid]!!
  }

  override fun lookupIndex(pid: BeaconIdentity): SerializationId {
    // Likewise throws when the identity has no mapping.
    return uidToQuantityId[pid]!!
  }

  fun getObjectId(): String {
    // This constant is written by writeValue and required by Builder.validate.
    return "a36a1c89-27a0-4ccf-88da-6c1fabe68e52"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (javaClass != other?.javaClass) {
      return false
    }

    other as QuantityContainerCore

    if (quantities != other.quantities) {
      return false
    }
    if (radioIdBySerializationId != other.radioIdBySerializationId) {
      return false
    }
    if (version != other.version) {
      return false
    }
    if (uidToQuantityId != other.uidToQuantityId) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    var result = quantities.hashCode()
    result = 31 * result + radioIdBySerializationId.hashCode()
    result = 31 * result + version.hashCode()
    result = 31 * result + uidToQuantityId.hashCode()
    return result
  }

  override fun toString(): String {
    return "QuantityContainerCore [quantities=$quantities, uidToQuantityIdMap=$radioIdBySerializationId]"
  }

  /**
   * Builder that reads and writes [QuantityContainerCore] as JSON. See [JsonTypeAdapter]
   */
  class Builder : JsonTypeAdapter<QuantityContainerCore>() {
    /**
     * These fields stay null until the reader reports them; validate turns a missing one into an
     * exception.
     */
    private var objectId: String? = null
    private var objectVersion: Version? = null
    private var quantityWrappers: MutableList<UidDataPair>? = null

    @Suppress("DuplicatedCode")
    @Throws(RequestException::class, IOException::class, JsonParseException2::class, ServiceException::class)
    override fun readField(name: String, jp: JsonReader2): Boolean {
      if ("objectId" == name) {
        objectId = jp.text
      } else if ("objectVersion" == name) {
        objectVersion = Version(jp.text)
      } else if ("quantities" == name) {
        quantityWrappers = ArrayList()
        // Assumes the reader is on the array's start token and reads elements until END_ARRAY,
        // each with a fresh UidDataPair adapter. A repeated quantities field replaces the earlier
        // list.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
          quantityWrappers!!.add(
              UidDataPair.Adapter()
                  .readObject(jp) as UidDataPair)
        }
      } else {
        // Unknown fields are skipped together with their children and reported by returning false.
        if (jp.currentToken() != null) {
          jp.skipChildren()
        }
        return false
      }
      return true
    }

    @Throws(JsonParseException2::class)
    override fun createResult(): QuantityContainerCore {
      val container = QuantityContainer()
      val uidMap: MutableMap<SerializationId, BeaconIdentity> = HashMap()
      // Must run after validate, because a missing list would throw here. Each pair's quantity
      // goes into the container, and its uid maps to that quantity's id; for a repeated uid, the
      // last pair wins.
      for (wrapper in quantityWrappers!!) {
        val data: Quantity = wrapper.getData()
        container.putContainer(data)
        val uid: SerializationId = wrapper.getUid()
        val id: BeaconIdentity = data.id
        uidMap[uid] = id
      }
      return QuantityContainerCore(container, uidMap)
    }

    @Throws(MissingFieldException::class, ServiceException::class)
    override fun validate() {
      // Checks stop at the first failure. Only a missing quantities list raises
      // MissingFieldException; every other failure raises ServiceException.
      if (objectId == null) {
        throw ServiceException("objectId missing")
      }
      if (objectId != "a36a1c89-27a0-4ccf-88da-6c1fabe68e52") {
        throw ServiceException("wrong objectId")
      }
      if (objectVersion == null) {
        throw ServiceException("objectVersion missing")
      }
      if (objectVersion != Version("1.0.0")) {
        throw ServiceException("wrong objectVersion")
      }
      if (quantityWrappers == null) {
        throw MissingFieldException("quantities missing")
      }
    }

    @Suppress("DuplicatedCode")
    @Throws(PayloadItem::class, IOException::class)
    override fun writeValue(jw: JsonWriter2, datum: QuantityContainerCore) {
      // The raw newlines only separate fields in the output text.
      jw.writeRaw("\n")
      jw.writeStringField("objectId", datum.getObjectId())
      jw.writeRaw("\n")
      jw.writeStringField("objectVersion", datum.version.toString())
      jw.writeRaw("\n")

      jw.writeArrayFieldStart("quantities")
      val uids: MutableList<SerializationId> = ArrayList<SerializationId>(
          datum.radioIdBySerializationId.keys
      )
      // Sorting makes the output order independent of the map's iteration order.
      Collections.sort(uids)
      for (uid in uids) {
        // Each id's quantity is fetched from the container by its identity and paired with the id
        // through toBeacon before it is written.
        val data = datum.quantities
            .getContainer(datum.radioIdBySerializationId[uid])
            .toBeacon(uid)
        UidDataPair.Adapter().write(jw, data)
        jw.writeRaw("\n")
      }
      jw.writeEndArray()
    }

    override fun newAdapter(): JsonTypeAdapter<QuantityContainerCore> {
      // Returns a fresh Builder each time, because read state lives in its fields.
      return Builder()
    }
  }

  companion object IdMapper {
    private fun buildIdMap(quantities: QuantityContainer): Map<SerializationId, BeaconIdentity> {
      // Example: a list [p, q] yields {SerializationId(0) to p, SerializationId(1) to q}.
      return quantities.toList()
          .mapIndexed { uid: Int, qid: BeaconIdentity -> SerializationId(uid) to qid }
          .toMap()
    }
  }
}
