/*
 * Names the kinds of location source, each with a string label, and resolves a string to a
 * constant, falling back to Unknown.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused", "SpellCheckingInspection"})
public enum LocationSourceType {
	AndroidLocationSource("AndroidLocationSource"),
	SellarenLocationSource("SellarenLocationSource"),
	Unknown("Unknown");

	public static final Companion Companion = new Companion(null);
	private final String label;

	LocationSourceType(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Matches against each constant's name() rather than its label, through
		 * StringUtilsKt.equalsIgnoreCase; the first match in declaration order wins, and a string
		 * matching no constant yields Unknown. A null value throws first.
		 */
		public final LocationSourceType fromValue(String value) {
			Intrinsics.checkNotNullParameter(value, "value");
			LocationSourceType source;
			final LocationSourceType[] values = LocationSourceType.values();
			final int length = values.length;
			int i = 0;
			LocationSourceType dest = null;
			while (true) {
				if (i < length) {
					source = values[i];
					if (StringUtilsKt.equalsIgnoreCase(source.name(), value, true)) {
						break;
					}
					++i;
				} else {
					source = null;
					break;
				}
			}
			if (source != null) {
				dest = source;
			} else {
				dest = LocationSourceType.Unknown;
			}
			return dest;
		}
	}
}
