/*
 * Acts as a Kotlin bound property reference to logRecordTime of one builder, so code taking a
 * KProperty0 can read both the name and the current value. The receiver handed to the constructor
 * is the builder that get reads from.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * A property reference to the builder's logRecordTime, used by validate to name the field. get
 * reads the builder's current value.
 */
final class LogRecordTimeProperty5 extends PropertyReference0 {
   @Override
   public KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder.class);
   }

   @Override
   public String getName() {
      return "logRecordTime";
   }

   @Override
   public String getSignature() {
      return "getLogRecordTime()Lcom/senionlab/slutilities/type/datarecord/LogRecordTime;";
   }

   @Override
   public Object get() {
      // receiver is the builder given to the constructor, and the value is read at call time, so
      // it reflects later changes to the builder.
      return AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder.getLogRecordTime((AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder)this.receiver);
   }

   LogRecordTimeProperty5(AndroidCompositePositioningStateRecord.AndroidCompositePositioningStateRecordBuilder receiver) {
      super(receiver);
   }
}
