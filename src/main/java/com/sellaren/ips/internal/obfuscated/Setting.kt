/*
 * Holds one named, typed value with a default and a flag for unsaved assignment, converting it to
 * and from text through supplied functions. Text goes through setValueFromString, which strips
 * quotes for enum types and deserializes before setValue, where the validator may reject it.
 * serialize reverses this, adding the quotes back.
 */
package com.sellaren.ips.internal.obfuscated

class Setting<T>(val name: String,
                          private val defaultValue: T,
                          private val type: Class<T>,
                          private val tags: List<FeatureFlag>,
                          private val serializer: (T) -> String,
                          private val deserializer: (String) -> T,
                          private val validator: ((T) -> Boolean)?,
                          val legacyHandlers: List<LegacySetting<T>>) {
    constructor(key: String, value: T, valueType: Class<T>, availableForFlags: List<FeatureFlag>,
                mapper: (T) -> String, parser: (String) -> T, validator: ((T) -> Boolean)? = null) :
        this(key, value, valueType, availableForFlags, mapper, parser, validator, emptyList())

    var value: T = defaultValue
        private set

    var modified: Boolean = false
        private set

    fun setValue(newValue: T) {
        // A validator answering true rejects the new value
        if (validator?.invoke(newValue) == true) {
            return
        }
        value = newValue
        // Any accepted assignment sets the flag, even one equal to the current value.
        modified = true
    }

    fun setValueFromString(json: String) {
        val cleanValue = if (type.isEnum) json.trim('\"') else json
        try {
            setValue(deserializer.invoke(cleanValue))
        } catch (e: Exception) {
            // Any exception from parsing or from setValue is replaced by this JsonException naming
            // the raw text and the setting.
            throw JsonException("Failed to deserialize value: '$json' for setting '$name'")
        }
    }

    fun resetToDefault(clearModified: Boolean = false) {
        // The default also goes through the validator, so a rejected default leaves the value
        // unchanged; otherwise the setting counts as modified unless clearModified is true.
        setValue(defaultValue)
        if (clearModified) {
            clearModified()
        }
    }

    val isModified: Boolean
        get() = modified

    fun clearModified() {
        modified = false
    }

    fun serialize(): String = serializer.invoke(value).let {
        if (type.isEnum) "\"$it\"" else it
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Setting<*>

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Matches equals by hashing the name and current value, so the hash changes whenever the
        // value does.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Setting(name='$name', type=$type, value=$value)"
    }
}
