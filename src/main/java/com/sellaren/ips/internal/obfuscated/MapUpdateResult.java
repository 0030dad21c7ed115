/*
 * Models the outcome of a map version check as one of three results: NoUpdates and Downloaded each
 * carry a version id, Failed carries the exception. The base type holds no state; each nested
 * class defines value equality, hashing and text on its single field. Because each equals tests
 * for its own final class, a NoUpdates and a Downloaded with the same id are never equal.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class MapUpdateResult {

    private MapUpdateResult() {
    }

    public MapUpdateResult(DefaultConstructorMarker marker) {
        this();
    }

    public static final class NoUpdates extends MapUpdateResult {

        private final String mapVersionId;

        /**
         * A null id is rejected by the intrinsic check, which throws before the field is assigned.
         */
        public NoUpdates(String slnrMapVersionId) {
         super(null);
         Intrinsics.checkNotNullParameter(slnrMapVersionId, "slnrMapVersionId");

         this.mapVersionId = slnrMapVersionId;
        }

        public final String getMapVersionId() {
            return this.mapVersionId;
        }

        @Override
        public boolean equals(Object other) {
         // Identity short-circuits to true; otherwise only another NoUpdates whose id is equal,
         // compared null-safely through areEqual, matches.
         if (this != other) {
            if (other instanceof MapUpdateResult.NoUpdates) {
               MapUpdateResult.NoUpdates that = (MapUpdateResult.NoUpdates)other;
               if (Intrinsics.areEqual(this.mapVersionId, that.mapVersionId)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
        }

        @Override
        public int hashCode() {
         String id = this.mapVersionId;
         // Consistent with equals: the id's hash, or 0 for a null id, which the constructor check
         // already excludes.
         return id != null ? id.hashCode() : 0;
        }

        @Override
        public String toString() {
         return "NoUpdates(slnrMapVersionId=" + this.mapVersionId + ")";
        }
    }

    public static final class Downloaded extends MapUpdateResult {

        private final String mapVersionId;

        public Downloaded(String slnrMapVersionId) {
         super(null);
         Intrinsics.checkNotNullParameter(slnrMapVersionId, "slnrMapVersionId");

         this.mapVersionId = slnrMapVersionId;
        }

        public final String getMapVersionId() {
            return this.mapVersionId;
        }

        @Override
        public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof MapUpdateResult.Downloaded) {
               MapUpdateResult.Downloaded that = (MapUpdateResult.Downloaded)other;
               if (Intrinsics.areEqual(this.mapVersionId, that.mapVersionId)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
        }

        @Override
        public int hashCode() {
         String id = this.mapVersionId;
         return id != null ? id.hashCode() : 0;
        }

        @Override
        public String toString() {
         // The text uses the label FileDownloadedSuccessfully rather than the class name.
         return "FileDownloadedSuccessfully(slnrMapVersionId=" + this.mapVersionId + ")";
        }
    }

    public static final class Failed extends MapUpdateResult {
        private final Exception exception;

        public Failed(Exception e) {
            super(null);
            Intrinsics.checkNotNullParameter(e, "e");

            this.exception = e;
        }

        public final Exception getException() {
            return this.exception;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MapUpdateResult.Failed) {
                    MapUpdateResult.Failed that = (MapUpdateResult.Failed)other;
                    // Exception does not override equals, so two Failed results are equal only
                    // when they wrap the very same exception instance.
                    if (Intrinsics.areEqual(this.exception, that.exception)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            Exception e = this.exception;
            return e != null ? e.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Printed with the label Error, not the class name.
            return "Error(e=" + this.exception + ")";
        }
    }
}
