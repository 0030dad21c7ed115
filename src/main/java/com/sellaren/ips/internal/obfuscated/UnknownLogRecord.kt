package com.sellaren.ips.internal.obfuscated

/**
 * Log record for handling reading log files that may contain records that this version of the SDK does not hold a corresponding record type for.
 */
class UnknownLogRecord() : TimedRecordType {
    /**
     * Written back out, this placeholder gives an empty data object, so whatever the unknown
     * record contained is lost.
     */
    override fun getRecordType(): AndroidEventType = AndroidEventType.UNKNOWN

    override fun toJson(writer: JsonWriter2) {
        // Do nothing
    }

    /**
     * Every instance equals every other, since all of them carry the same type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) {
            return false
        }
        other as UnknownLogRecord
        if (recordType != other.recordType) return false
        return true
    }

    override fun hashCode(): Int {
        return recordType.hashCode()
    }

}
