package com.sellaren.ips.internal.obfuscated;

/**
 * Names the builder's provider slot so that validate can report it when it is missing from the
 * JSON input.
 */
final class ProviderProperty extends PropertyReference {

    ProviderProperty(AndroidNativeLocation.Builder builder) {
        super(builder);
    }

    @Override
    public DeclarationContainer getOwner() {
        return Reflection2.getOrCreateKotlinClass(AndroidNativeLocation.Builder.class);
    }

    @Override
    public String getName() {
        return "provider";
    }

    @Override
    public String getSignature() {
        return "getProvider()Ljava/lang/String;";
    }

    @Override
    public Object get() {
        return AndroidNativeLocation.Builder.getProvider((AndroidNativeLocation.Builder) receiver);
    }

}
