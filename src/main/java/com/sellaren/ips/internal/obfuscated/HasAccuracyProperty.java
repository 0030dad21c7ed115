package com.sellaren.ips.internal.obfuscated;

/**
 * Names the builder's hasAccuracy slot, whose type is a boxed Boolean, so that validate can report
 * it if it is missing.
 */
final class HasAccuracyProperty extends PropertyReference {

    HasAccuracyProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public DeclarationContainer getOwner() {
        return Reflection2.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "hasAccuracy";
    }

    @Override
    public String getSignature() {
        return "getHasAccuracy()Ljava/lang/Boolean;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getHasAccuracy((AndroidNativeLocation.Builder) receiver);
    }

}
