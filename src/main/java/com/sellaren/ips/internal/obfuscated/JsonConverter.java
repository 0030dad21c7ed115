/*
 * Base for Jackson-backed JSON conversion of a type T. Each instance takes its ObjectMapper from
 * JsonConfig when constructed, and setObjectMapper can replace it later. Subclasses implement
 * deserialize and deserializeList by calling the protected inner helpers with a concrete Class.
 * The inner helpers wrap any checked Jackson exception in a RuntimeException, so callers see
 * unchecked failures only.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.List;

public abstract class JsonConverter<T> {

    private ObjectMapper objectMapper;

    {
        this.objectMapper = JsonConfig.getMapper();
    }

    public abstract T deserialize(String serializedJson);

    public abstract List<T> deserializeList(String serializedJson);


    protected final T innerDeserialize(String serializedJson, Class<T> type) {
        T deserializedObject;
        try {
            deserializedObject = this.objectMapper.readValue(serializedJson, type);
        } catch (IOException error) {
            throw new RuntimeException(error);
        }

        return deserializedObject;
    }

    protected final List<T> innerDeserializeList(String serializedJson, Class<T> type) {
        // Building a List-of-type JavaType makes Jackson bind each element to type instead of to a
        // generic map, for example "[{...},{...}]" becomes two T objects.
        JavaType listType = this.objectMapper.getTypeFactory().constructCollectionType(List.class, type);

        List<T> deserializedObject;
        try {
            deserializedObject = this.objectMapper.readValue(serializedJson, listType);
        } catch (IOException error) {
            throw new RuntimeException(error);
        }

        return deserializedObject;
    }

    protected final String innerSerialize(T object) {
        String serializedItem;
        try {
            serializedItem = this.objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException error) {
            throw new RuntimeException(error);
        }
        return serializedItem;
    }

    protected final String innerSerializeList(List<T> object) {
        String serializedItem;
        try {
            serializedItem = this.objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException error) {
            throw new RuntimeException(error);
        }

        return serializedItem;
    }

    public String serialize(T object) {
        return innerSerialize(object);
    }

    public String serializeList(List<T> object) {
        return innerSerializeList(object);
    }

    /**
     * Replaces the mapper for all later calls on this instance only; other converters keep the one
     * they took from JsonConfig.
     */
    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }
}
