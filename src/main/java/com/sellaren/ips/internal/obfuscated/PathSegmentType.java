package com.sellaren.ips.internal.obfuscated;

public enum PathSegmentType {

    /**
     * The second argument marks the subpath kinds. Only SUBPATH and VALIDATION_SUBPATH set it.
     */
    BASE("BASE", false), RADIO("RADIO", false), SUBPATH("SUBPATH", true), VALIDATION_SUBPATH("VALIDATION_SUBPATH", true), UNDEFINED("UNDEFINED", false);

    private final String name;
    private final boolean subpath;

    PathSegmentType(final String name, final boolean subpath) {
        this.name = name;
        this.subpath = subpath;
    }

    /**
     * The match ignores case. A null or unknown name gives UNDEFINED.
     */
    public static PathSegmentType fromString(final String name) {
        for (final PathSegmentType type : PathSegmentType.values()) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNDEFINED;
    }

    /**
     * @return the subpath
     */
    public boolean isSubpath() {
        return subpath;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Check if the {@link PathSegmentType} is {@link #BASE} or {@link #RADIO}
     *
     * @return true if the {@link PathSegmentType} is {@link #BASE} or {@link #RADIO}
     */
    public boolean isBaseOrRadio() {
        return this == PathSegmentType.BASE || this == PathSegmentType.RADIO;
    }

}
