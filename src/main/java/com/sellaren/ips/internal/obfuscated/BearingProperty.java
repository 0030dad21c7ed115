package com.sellaren.ips.internal.obfuscated;

/**
 * Bound reference to the builder's bearing getter; every get() call reads from the builder
 * captured at construction.
 */
final class BearingProperty extends BoundPropertyReference {
    BearingProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public DeclarationContainer getOwner() {
        return Reflection2.getClassReference(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "bearing";
    }

    @Override
    public String getSignature() {
        return "getBearing()Ljava/lang/Float;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getBearing((AndroidNativeLocation.Builder) this.receiver);
    }
}
