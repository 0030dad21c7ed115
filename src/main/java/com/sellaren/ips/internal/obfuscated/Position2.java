/*
 * Represents a metric position as an x, y, z point plus a floor number, with a lazily built x, y,
 * floor point and JSON reading and writing. All three constructors end in the one taking an
 * XyzMetricPoint and a FloorNumber, which checks its arguments and sets up the lazy value. Writing
 * emits x, y, optionally z, and floorNr as number fields into an object the caller has open;
 * Companion.read parses such an object back, defaulting z to 0.0. Equality and hashing use the
 * point and floor only.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Position2 {
   static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Position2.class), "xyf", "getXyf()Lcom/senionlab/slutilities/type/XyfMetricPoint;"))};
   /**
    * Holds the derived XyfMetricPoint; computed on the first getXyf call and reused after that.
    */
   private final Lazy xyfLazy;
   private final XyzMetricPoint xyz;
   private final FloorNumber floorNr;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   public Position2(double x, double y, double z, FloorNumber floorNr) {
      this(new XyzMetricPoint(x, y, z), floorNr);
   }

   public Position2(XyfMetricPoint xyf, double z) {
      // Takes x, y and the floor from xyf and adds the given z as height.
      this(new XyzMetricPoint(xyf.getXy().getX(), xyf.getXy().getY(), z), xyf.getFloorNr());
   }

   public Position2(XyzMetricPoint xyz, FloorNumber floorNr) {
      super();
      // Both checks throw NullPointerException for null input before any field is set.
      Intrinsics.checkNotNullParameter(xyz, "xyz");
      Intrinsics.checkNotNullParameter(floorNr, "floorNr");
      this.xyz = xyz;
      this.floorNr = floorNr;
      // The xyf point is built from x, y and floor on first access.
      this.xyfLazy = LazyKt.lazy((Function0)(new Function0() {
         public final XyfMetricPoint createXyf() {
            return new XyfMetricPoint(Position2.this.getX(), Position2.this.getY(), Position2.this.getFloorNr());
         }

         @Override
         public Object invoke() {
            return this.createXyf();
         }
      }));
   }

   public static final Position2 read(JsonReader2 jp) throws IOException, JsonParseException2 {
      Companion companion = Companion;
      return companion.read(jp);
   }

   public final double distanceTo(Position2 p) {
      Intrinsics.checkNotNullParameter(p, "p");
      // Distance comes from XyzMetricPoint.distanceXyTo; the floor numbers of the two positions
      // play no part here.
      return this.xyz.distanceXyTo(p.xyz);
   }

   public final XyfMetricPoint getXyf() {
      Lazy lazy = this.xyfLazy;
      KProperty property = $$delegatedProperties[0];
      // The lazy value is created at most once and the same instance is returned afterwards;
      // Kotlin's default lazy mode synchronises that first creation.
      return (XyfMetricPoint)lazy.getValue();
   }

   public final void write(JsonWriter2 jg, boolean withZ) throws PayloadItem, IOException {
      Intrinsics.checkNotNullParameter(jg, "jg");
      // Field names here match those Companion.read accepts: x, y, z and floorNr.
      jg.writeNumberField("x", this.getX());
      jg.writeNumberField("y", this.getY());
      // When withZ is false, reading the output back gives z = 0.0: a position (1.5, 2.0, 3.0) on
      // floor 2 returns as (1.5, 2.0, 0.0) on floor 2.
      if (withZ) {
         jg.writeNumberField("z", this.getZ());
      }

      Integer floorNumber = this.floorNr.getNumber();
      // The check throws if the floor's number is null, so a floor without a number cannot be
      // written.
      Intrinsics.checkNotNullExpressionValue(floorNumber, "floorNr.integerValue()");
      jg.writeNumberField("floorNr", floorNumber.intValue());
   }

   public final double getX() {
      return this.xyz.getX();
   }

   public final double getY() {
      return this.xyz.getY();
   }

   public final double getZ() {
      return this.xyz.getZ();
   }

   public final XyzMetricPoint getXyz() {
      return this.xyz;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Position2) {
            Position2 other = (Position2)o;
            // Equal when both the xyz point and the floor are equal; the cached xyf point is not
            // consulted.
            if (Intrinsics.areEqual(this.xyz, other.xyz) && Intrinsics.areEqual(this.floorNr, other.floorNr)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * getFloorNr, getFloorNumber and getFloor all return this same field.
    */
   public final FloorNumber getFloorNr() {
      return this.floorNr;
   }

   public final FloorNumber getFloorNumber() {
      return this.floorNr;
   }

   public final FloorNumber getFloor() {
      return this.floorNr;
   }

   /** The metric point on its floor, as the map's coordinate converter takes it. */
   public final XyfMetricPoint getMapPoint() {
      return this.getXyf();
   }

   /** The horizontal (x, y) part. */
   public final XyMetricPoint getCoordinate() {
      // Built anew on each call, unlike getXyf, which returns a cached instance.
      return new XyMetricPoint(this.getX(), this.getY());
   }

   @Override
   public int hashCode() {
      XyzMetricPoint xyz = this.xyz;
      int result = (xyz != null ? xyz.hashCode() : 0) * 31;
      FloorNumber floorNr = this.floorNr;
      return result + (floorNr != null ? floorNr.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "XyzfMetricPoint(xyz=" + this.xyz + ", floorNr=" + this.floorNr + ")";
   }

   public static final class Companion {

      /**
       * Expects the reader on the object's START_OBJECT token; it consumes tokens up to and
       * including the closing END_OBJECT.
       */
      public final Position2 read(JsonReader2 jp) throws IOException, JsonParseException2 {
         try {
            Intrinsics.checkNotNullParameter(jp, "jp");
            Double xObject = null;
            Double yObject = null;
            Double zObject = null;
            FloorNumber floorNr = null;

            for(int iterations = 0; jp.nextToken() != JsonToken.END_OBJECT; ++iterations) {
               // Stops on input that never closes the object.
               if (iterations >= 1000) {
                  // With the threshold at 1000, up to 1000 fields are read; the 1001st pass
                  // throws.
                  throw (Throwable) new JsonParseException2("Hit the iteration threshold, parsing failed.");
               }

               // Each pass: the loop's nextToken moves to a field name, this reads it, and the
               // next nextToken moves onto its value.
               String name = jp.getCurrentName();
               jp.nextToken();
               // A repeated name overwrites the earlier value, so the last one wins.
               if (Intrinsics.areEqual("floorNr", (Object)name)) {
                  floorNr = new FloorNumber(jp.getIntValue());
               } else if (Intrinsics.areEqual("x", (Object)name)) {
                  xObject = jp.getDoubleValue();
               } else if (Intrinsics.areEqual("y", (Object)name)) {
                  yObject = jp.getDoubleValue();
               } else if (Intrinsics.areEqual("z", (Object)name)) {
                  zObject = jp.getDoubleValue();
               } else if (jp.getCurrentToken() != null) {
                  // Unknown fields are skipped; skipChildren passes over a nested object or array
                  // and leaves a scalar in place, the next nextToken moving past it.
                  jp.skipChildren();
               }
            }

            // x, y and floorNr are required and checked in that order; only the first missing one
            // is reported.
            if (xObject == null) {
               throw (Throwable) (new MissingFieldException("x object is missing"));
            } else if (yObject == null) {
               throw (Throwable) (new MissingFieldException("y field is missing"));
            } else {
               if (zObject == null) {
                  // z is optional and defaults to 0.0, matching what write produces with withZ
                  // false.
                  zObject = 0.0D;
               }

               if (floorNr == null) {
                  throw (Throwable) (new MissingFieldException("floorNr field is missing"));
               } else {
                  return new Position2(xObject.doubleValue(), yObject.doubleValue(), zObject.doubleValue(), floorNr);
               }
            }
         } catch (Throwable thrown) {
            // Every throwable, including the MissingFieldException and parse errors above, is
            // rethrown unchanged without wrapping.
            throw sneakyThrow(thrown);
         }
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      // Rethrows any throwable without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
