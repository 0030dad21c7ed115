/*
 * Concrete converter that keeps the Class given at construction and passes it to the base helpers,
 * so one instance handles a single target type.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public class TypedJsonConverter<T> extends JsonConverter<T> {

    private final Class<T> type;

    public TypedJsonConverter(Class<T> classType) {
        this.type = classType;
    }

    @Override
    public final T deserialize(String serializedJson) {
        return innerDeserialize(serializedJson, this.type);
    }

    @Override
    public final List<T> deserializeList(String serializedJson) {
        // The stored Class becomes the element type of the list, so every element is read as T.
        return innerDeserializeList(serializedJson, this.type);
    }
}
