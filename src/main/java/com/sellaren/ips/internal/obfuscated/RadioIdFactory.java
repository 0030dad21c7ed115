package com.sellaren.ips.internal.obfuscated;

/** Constructor reference that creates a {@link LinkId} from an int. */
final class RadioIdFactory extends buo implements btj {
    public static final RadioIdFactory instance = new RadioIdFactory();

    RadioIdFactory() {
        super(1);
    }

    /**
     * Called through the one-argument a(Object), which requires a Number and uses its int value.
     */
    public final LinkId create(int i) {
        return new LinkId(i);
    }

    @Override
    public final bvs a() {
        return buz.a(LinkId.class);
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
