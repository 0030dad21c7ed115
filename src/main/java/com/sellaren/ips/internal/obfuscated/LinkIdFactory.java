/*
 * Exposes the single-int constructor of OrderedInt as a Kotlin function reference, so a generic
 * loader can build OrderedInt values from raw ints; invoke unboxes its argument and delegates to
 * create.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

/** Constructor reference that creates an {@link OrderedInt} from an int. */
final class LinkIdFactory extends FunctionReference implements Function1 {
    /**
     * One shared instance is enough because the class holds no fields.
     */
    public static final LinkIdFactory instance = new LinkIdFactory();

    LinkIdFactory() {
        super(1);
    }

    public final OrderedInt create(int i) {
        return new OrderedInt(i);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(OrderedInt.class);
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
