/*
 * Immutable value holding a heading estimate in NED radians, its standard deviation and a
 * reference heading. headingError is the plain difference between estimate and reference and is
 * not wrapped to any range, so 3.1 against -3.1 gives 6.2. Equality and hashing use all three
 * fields.
 */
package com.sellaren.ips.internal.obfuscated

class NavHeadingEstimate(
    val headingNedInRad: Double,
    val headingStdDevInRad: Double,
    /**
     * @return NED referenceHeadingInRad
     */
    val referenceHeadingNedInRad: Double
) : JsonModel {

    /**
     * All-zero estimate: zero heading, zero spread and zero error.
     */
    constructor()
            : this(0.0, 0.0, 0.0)

    /**
     * The reference equals the heading, so headingError is 0 and the standard deviation is 0.
     */
    constructor(heading: Double)
            : this(heading, 0.0, heading)

    val headingError : Double
        get() = headingNedInRad - referenceHeadingNedInRad

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NavHeadingEstimate
        // Fields are compared with !=, so a NaN field makes an instance unequal even to a
        // field-for-field copy, though identity still matches.
        if (headingNedInRad != other.headingNedInRad) return false
        if (headingStdDevInRad != other.headingStdDevInRad) return false
        if (referenceHeadingNedInRad != other.referenceHeadingNedInRad) return false
        return true
    }

    override fun hashCode(): Int {
        var result = headingNedInRad.hashCode()
        result = 31 * result + headingStdDevInRad.hashCode()
        result = 31 * result + referenceHeadingNedInRad.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints under the name NavFilterHeadingEstimate rather than the class name.
        return "NavFilterHeadingEstimate{" +
                "headingNedInRad=" + headingNedInRad +
                ", headingStdDevInRad=" + headingStdDevInRad +
                ", referenceHeadingNedInRad=" + referenceHeadingNedInRad +
                '}'
    }
}
