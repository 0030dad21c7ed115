/*
 * Represents a gyroscope bias as a three-component vector. Every vector operation is forwarded to
 * an inner Vector3Impl, so the bias can be used wherever a GeometricVector is expected.
 * Companion.zero() gives the bias that leaves samples unchanged. The nested adapter reads x, y and
 * z one field at a time into nullable holders; validate insists that all three were seen, and
 * build then creates the bias. Writing emits the same three field names.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Constant bias of the gyroscope in rad/s per axis; subtracted from raw gyroscope samples.
 */
public class GyroBias implements GeometricVector, JsonModel {
    public static final Companion Companion = new Companion();

    /**
     * All vector methods delegate here, and equality and hashing depend only on this vector.
     */
    private final Vector3Impl vector;

    public GyroBias(GeometricVector vector) {
        this(vector.x(), vector.y(), vector.z());
    }

    public GyroBias(double x, double y, double z) {
        this.vector = new Vector3Impl(x, y, z);
    }

    @Override
    public double x() {
        return vector.x();
    }

    @Override
    public double y() {
        return vector.y();
    }

    @Override
    public double z() {
        return vector.z();
    }

    @Override
    public double length() {
        return vector.length();
    }

    @Override
    public double dot(Vector3 vec) {
        return vector.dot(vec);
    }

    /**
     * The results of scale, subtract, transform, project and perpendicularComponent are plain
     * Vector3 values from the inner vector, not GyroBias.
     */
    @Override
    public Vector3 scale(double factor) {
        return vector.scale(factor);
    }

    @Override
    public Vector3 subtract(Vector3 vec) {
        return vector.subtract(vec);
    }

    @Override
    public Vector3 transform(double[] m) {
        return vector.transform(m);
    }

    @Override
    public Vector3 project(Vector3 vec) {
        return vector.project(vec);
    }

    @Override
    public double projectionLength(Vector3 vec) {
        return vector.projectionLength(vec);
    }

    @Override
    public Vector3 perpendicularComponent(Vector3 normalVector) {
        return vector.perpendicularComponent(normalVector);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a GyroBias, even with
        // equal components.
        if (o == null || getClass() != o.getClass()) return false;
        return vector.equals(((GyroBias) o).vector);
    }

    @Override
    public int hashCode() {
        return vector.hashCode();
    }

    @Override
    public String toString() {
        return "GyroBias [x=" + x() + ", y=" + y() + ", z=" + z() + "]";
    }

    public static final class Companion {
        private Companion() {
        }

        /** No bias: raw samples pass unchanged. */
        public GyroBias zero() {
            return new GyroBias(0.0, 0.0, 0.0);
        }
    }

    /**
     * Reads and writes the fields x, y and z (all required).
     */
    public static class GyroBiasAdapter extends JsonTypeAdapter {
        /**
         * Null means the field has not been read yet; validate relies on this.
         */
        private Double x = null;
        private Double y = null;
        private Double z = null;

        @Override
        public boolean readField(String name, JsonReader2 reader) throws IOException, JsonException, ServiceException {
            if ("x".equals(name)) {
                x = reader.readDouble();
            } else if ("y".equals(name)) {
                y = reader.readDouble();
            } else if ("z".equals(name)) {
                z = reader.readDouble();
            } else {
                return false;
            }
            return true;
        }

        /**
         * Call this after validate. A field that was never read is null, and unboxing it for the
         * double constructor throws NullPointerException.
         */
        public GyroBias build() throws JsonException {
            return new GyroBias(x, y, z);
        }

        @Override
        public JsonModel createResult() throws JsonException {
            return build();
        }

        @Override
        public JsonTypeAdapter<GyroBias> newAdapter() {
            return new GyroBiasAdapter();
        }

        @Override
        public void validate() throws JsonException, ServiceException {
            if (x == null || y == null || z == null) {
                throw new MissingFieldException("x, y and z fields are required");
            }
        }

        @Override
        public void write(JsonWriter2 writer, JsonModel v) throws IOException {
            // v must be a GyroBias; any other model fails the cast.
            writeFields(writer, (GyroBias) v);
        }

        /**
         * Writes the three fields only; the caller opens and closes the enclosing object.
         */
        public void writeFields(JsonWriter2 out, GyroBias value) throws IOException {
            out.writeField("x", value.x());
            out.writeField("y", value.y());
            out.writeField("z", value.z());
        }
    }
}
