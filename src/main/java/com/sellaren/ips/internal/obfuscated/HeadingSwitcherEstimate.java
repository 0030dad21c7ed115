/*
 * Mutable heading state that HeadingSwitcher updates and hands to its listeners, with JSON
 * conversion through the nested adapter. It holds the heading in radians, an optional standard
 * deviation, the active HeadingSource, and the transition counter and gap that HeadingSwitcher
 * uses to blend source changes. equals and hashCode cover all five fields, so two estimates are
 * equal only when every field matches. The adapter writes each field by name and rebuilds an
 * estimate from the parsed fields; the standard deviation is the only optional one.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public final class HeadingSwitcherEstimate implements JsonModel {
    private double headingNedInRad;
    /**
     * Nullable: the adapter omits it when it is null, and validate does not require it.
     */
    private Double headingStdDevInRad;
    private HeadingSource headingSource;
    /**
     * Number of blended updates done since the last source switch. HeadingSwitcher treats 0 as a
     * new switch and a value equal to its iteration count as no blending.
     */
    private int transitionCounter;
    /**
     * Heading gap captured when a switch begins; HeadingSwitcher scales it down step by step until
     * it no longer affects the output.
     */
    private double transitionDiff;

    public HeadingSwitcherEstimate(double d, Double d2, HeadingSource headingSource2, int i, double d3) {
        Intrinsics.checkNotNullParameter(headingSource2, "headingSource");
        this.headingNedInRad = d;
        this.headingStdDevInRad = d2;
        this.headingSource = headingSource2;
        this.transitionCounter = i;
        this.transitionDiff = d3;
    }

    /**
     * Converts radians to degrees before wrapping. For example, π/2 rad gives 90, which is then
     * passed to ArrayFilters.wrapToRange with 360.
     */
    public final double getHeadingDegrees() {
        return ArrayFilters.wrapToRange((this.headingNedInRad * ((double) 180)) / ((double) 3.141592653589793d), 360.0d);
    }

    public final double getHeadingNedInRad() {
        return this.headingNedInRad;
    }

    public final Double getHeadingStdDevInRad() {
        return this.headingStdDevInRad;
    }

    public final HeadingSource getHeadingSource() {
        return this.headingSource;
    }

    public final int getTransitionCounter() {
        return this.transitionCounter;
    }

    public final double getTransitionDiff() {
        return this.transitionDiff;
    }

    public final void setHeadingNedInRad(double d) {
        this.headingNedInRad = d;
    }

    public final void setHeadingStdDevInRad(Double d) {
        this.headingStdDevInRad = d;
    }

    public final void setHeadingSource(HeadingSource headingSource2) {
        Intrinsics.checkNotNullParameter(headingSource2, "<set-?>");
        this.headingSource = headingSource2;
    }

    public final void setTransitionCounter(int i) {
        this.transitionCounter = i;
    }

    public final void setTransitionDiff(double d) {
        this.transitionDiff = d;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HeadingSwitcherEstimate) {
                HeadingSwitcherEstimate headingSwitcherEstimate = (HeadingSwitcherEstimate) obj;
                // Doubles are compared with Double.compare, so two NaN headings count as equal
                // while 0.0 and -0.0 do not; the boxed deviation is compared null-safely.
                if (Double.compare(this.headingNedInRad, headingSwitcherEstimate.headingNedInRad) == 0 && Intrinsics.areEqual(this.headingStdDevInRad, headingSwitcherEstimate.headingStdDevInRad) && Intrinsics.areEqual(this.headingSource, headingSwitcherEstimate.headingSource)) {
                    // Plain integer equality on transitionCounter, written as a three-way
                    // comparison checked against zero.
                    return ((this.transitionCounter > headingSwitcherEstimate.transitionCounter ? 1 : (this.transitionCounter == headingSwitcherEstimate.transitionCounter ? 0 : -1)) == 0) && Double.compare(this.transitionDiff, headingSwitcherEstimate.transitionDiff) == 0;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals, with multiplier 31. Each double is
        // folded by XORing the high and low 32 bits of its bit pattern, which keeps the hash
        // consistent with Double.compare equality.
        long doubleToLongBits = Double.doubleToLongBits(this.headingNedInRad);
        Double d = this.headingStdDevInRad;
        int hashCode = ((((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31) + (d != null ? d.hashCode() : 0)) * 31;
        HeadingSource headingSource2 = this.headingSource;
        int hashCode2 = (((hashCode + (headingSource2 != null ? headingSource2.hashCode() : 0)) * 31) + this.transitionCounter) * 31;
        long doubleToLongBits2 = Double.doubleToLongBits(this.transitionDiff);
        return hashCode2 + ((int) ((doubleToLongBits2 >>> 32) ^ doubleToLongBits2));
    }

    @Override
    public String toString() {
        return "HeadingSwitcherEstimate(headingNedInRad=" + this.headingNedInRad + ", headingStdDevInRad=" + this.headingStdDevInRad + ", headingSource=" + this.headingSource + ", transitionCounter=" + this.transitionCounter + ", transitionDiff=" + this.transitionDiff + ")";
    }

    /**
     * Collects parsed values in boxed slots that start as null, so missing fields can be detected.
     * newAdapter returns a fresh instance, so every parse begins with empty slots.
     */
    public static final class HeadingSwitcherEstimateAdapter extends JsonTypeAdapter {
        private Double headingNedInRad;
        private Double headingStdDevInRad;
        private HeadingSource headingSource;
        private Integer transitionCounter;
        private Double transitionDiff;

        /**
         * Unboxes the four required fields and throws a NullPointerException through
         * Intrinsics.throwNpe if any of them was never read; the standard deviation may stay null.
         */
        public HeadingSwitcherEstimate build() {
            Double d = this.headingNedInRad;
            if (d == null) {
                Intrinsics.throwNpe();
            }
            double doubleValue = d.doubleValue();
            Double d2 = this.headingStdDevInRad;
            HeadingSource headingSource2 = this.headingSource;
            if (headingSource2 == null) {
                Intrinsics.throwNpe();
            }
            Integer num = this.transitionCounter;
            if (num == null) {
                Intrinsics.throwNpe();
            }
            int intValue = num.intValue();
            Double d3 = this.transitionDiff;
            if (d3 == null) {
                Intrinsics.throwNpe();
            }
            return new HeadingSwitcherEstimate(doubleValue, d2, headingSource2, intValue, d3.doubleValue());
        }

        @Override
        public void write(JsonWriter2 jsonWriter2, JsonModel jsonModel) throws IOException {
            writeFields(jsonWriter2, (HeadingSwitcherEstimate) jsonModel);
        }

        public void writeFields(JsonWriter2 jsonWriter2, HeadingSwitcherEstimate headingSwitcherEstimate) throws IOException {
            Intrinsics.checkNotNullParameter(jsonWriter2, "jg");
            Intrinsics.checkNotNullParameter(headingSwitcherEstimate, "obj");
            jsonWriter2.value("headingNedInRad", headingSwitcherEstimate.getHeadingNedInRad());
            // A null standard deviation is skipped entirely rather than written as a JSON null,
            // matching validate, which treats the field as optional.
            if (headingSwitcherEstimate.getHeadingStdDevInRad() != null) {
                Double headingStdDevInRad2 = headingSwitcherEstimate.getHeadingStdDevInRad();
                if (headingStdDevInRad2 != null) {
                    jsonWriter2.value("headingStdDevInRad", headingStdDevInRad2.doubleValue());
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Written as the source's name so that readField can map it back through
            // HeadingSource.Companion.fromValue.
            jsonWriter2.value("headingSource", headingSwitcherEstimate.getHeadingSource().getName());
            jsonWriter2.value("transitionCounter", headingSwitcherEstimate.getTransitionCounter());
            jsonWriter2.value("transitionDiff", headingSwitcherEstimate.getTransitionDiff());
        }

        @Override
        public boolean readField(String str, JsonReader2 jsonReader2) throws IOException {
            Intrinsics.checkNotNullParameter(str, "namefield");
            Intrinsics.checkNotNullParameter(jsonReader2, "jp");
            if (Intrinsics.areEqual("headingNedInRad", (Object) str)) {
                this.headingNedInRad = Double.valueOf(jsonReader2.nextDouble());
            } else if (Intrinsics.areEqual("headingStdDevInRad", (Object) str)) {
                this.headingStdDevInRad = Double.valueOf(jsonReader2.nextDouble());
            } else if (Intrinsics.areEqual("headingSource", (Object) str)) {
                HeadingSource.Companion companion = HeadingSource.Companion;
                String text = jsonReader2.getText();
                Intrinsics.checkNotNullExpressionValue(text, "jp.text");
                // An unrecognized source name becomes UNDEFINED instead of failing the parse.
                this.headingSource = companion.fromValue(text);
            } else if (Intrinsics.areEqual("transitionCounter", (Object) str)) {
                this.transitionCounter = Integer.valueOf(jsonReader2.nextInt());
            } else if (!Intrinsics.areEqual("transitionDiff", (Object) str)) {
                return false;
            } else {
                this.transitionDiff = Double.valueOf(jsonReader2.nextDouble());
            }
            return true;
        }

        @Override
        public void validate() {
            // Checks the four required fields in declaration order and reports only the first
            // missing one as a MissingFieldException.
            if (this.headingNedInRad == null) {
                throw rethrow(new MissingFieldException("headingNedInRad field is missing"));
            } else if (this.headingSource == null) {
                throw rethrow(new MissingFieldException("headingSource field is missing"));
            } else if (this.transitionCounter == null) {
                throw rethrow(new MissingFieldException("transitionCounter field is missing"));
            } else if (this.transitionDiff == null) {
                throw rethrow(new MissingFieldException("transitionDiff field is missing"));
            }
        }

        @Override
        public JsonTypeAdapter<HeadingSwitcherEstimate> newAdapter() {
            return new HeadingSwitcherEstimateAdapter();
        }

        @Override
        public JsonModel createResult() {
            // Delegates to build, so if validate has not run first, a missing required field
            // surfaces here as a NullPointerException.
            return build();
        }

        // Throws the exception unchecked, since the overridden method declares no exceptions.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
