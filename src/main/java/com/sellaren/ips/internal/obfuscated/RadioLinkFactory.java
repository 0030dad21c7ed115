package com.sellaren.ips.internal.obfuscated;

/** Constructor reference that creates a {@link FloorNumber} from an int. */
final class RadioLinkFactory extends buo implements btj {
    public static final RadioLinkFactory instance = new RadioLinkFactory();

    RadioLinkFactory() {
        super(1);
    }

    /**
     * Called through the one-argument a(Object), which requires a Number and uses its int value.
     */
    public final FloorNumber create(int i) {
        return new FloorNumber(i);
    }

    @Override
    public final bvs a() {
        return buz.a(FloorNumber.class);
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
