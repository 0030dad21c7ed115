package com.sellaren.ips.internal.obfuscated;

/** Constructor reference that creates an {@link OrderedInt} from an int. */
final class LinkIdFactory extends buo implements btj {
    public static final LinkIdFactory instance = new LinkIdFactory();

    LinkIdFactory() {
        super(1);
    }

    /**
     * Called through the one-argument a(Object), which requires a Number and uses its int value.
     */
    public final OrderedInt create(int i) {
        return new OrderedInt(i);
    }

    @Override
    public final bvs a() {
        return buz.a(OrderedInt.class);
    }

    @Override
    public Object a(Object obj) {
        return create(((Number) obj).intValue());
    }

    @Override
    public final String b() {
        return "<init>";
    }

    @Override
    public final String c() {
        return "<init>(I)V";
    }
}
