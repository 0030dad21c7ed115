package com.sellaren.ips.internal.obfuscated;

/**
 * Bound reference to the builder's elapsedRealtimeNanos getter; the signature declares a boxed
 * Long, so callers receive an object, not a primitive.
 */
final class ElapsedRealtimeNanosProperty extends BoundPropertyReference {
    ElapsedRealtimeNanosProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public DeclarationContainer getOwner() {
        return Reflection2.getClassReference(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "elapsedRealtimeNanos";
    }

    @Override
    public String getSignature() {
        return "getElapsedRealtimeNanos()Ljava/lang/Long;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getElapsedRealtimeNanos((AndroidNativeLocation.Builder) this.receiver);
    }
}
