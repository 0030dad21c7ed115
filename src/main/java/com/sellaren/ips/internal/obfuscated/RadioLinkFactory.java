/*
 * Exposes the single-int constructor of FloorNumber as a Kotlin function reference, so a generic
 * loader can build FloorNumber values from raw ints; invoke unboxes its argument and delegates to
 * create.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

/** Constructor reference that creates a {@link FloorNumber} from an int. */
final class RadioLinkFactory extends FunctionReference implements Function1 {
    /**
     * One shared instance is enough because the class holds no fields.
     */
    public static final RadioLinkFactory instance = new RadioLinkFactory();

    RadioLinkFactory() {
        super(1);
    }

    public final FloorNumber create(int i) {
        return new FloorNumber(i);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FloorNumber.class);
    }

    @Override
    public Object invoke(Object obj) {
        // Accepts any Number, truncated by intValue; an argument of any other type fails with
        // ClassCastException.
        return create(((Number) obj).intValue());
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final String getSignature() {
        return "<init>(I)V";
    }
}
