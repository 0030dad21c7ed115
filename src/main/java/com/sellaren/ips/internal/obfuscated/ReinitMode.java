/*
 * Lists the reinit modes, each with a code, and answers the two mode checks LikelihoodCalculator
 * uses. Parser maps a code back to a mode.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public enum ReinitMode {
	NONE("NONE", "None"),
	REINIT("REINIT", "Reinit"),
	ALWAYS("ALWAYS", "Always"),
	UNDEFINED("UNDEFINED", "Undefined");

	private final String code;

	private final String label;

	public static final Parser Companion = new Parser();

	private ReinitMode(String code, String label) {
		this.code = code;
		this.label = label;
	}

	public final boolean isReinitOrAlways() {
		// Works on ordinals, so REINIT and ALWAYS must stay at positions 1 and 2; reordering the
		// constants changes the answers.
		switch(this.ordinal()) {
			case 1:
			case 2:
				return true;
			default:
				return false;
		}
	}

	public final boolean isAlways() {
		switch(this.ordinal()) {
			case 2:
				return true;
			default:
				return false;
		}
	}

	public final String getCode() {
		return this.code;
	}

	public static final class Parser {
		private Parser() {
		}

		public final ReinitMode fromCode(String code) {
			Intrinsics.checkNotNullParameter(code, "value");
			ReinitMode[] values;
			int count = (values = ReinitMode.values()).length;
			int index = 0;
			ReinitMode it;
			do {
				if (index >= count) {
					it = null;
					break;
				}

				it = values[index];
				if (StringUtilsKt.equals(it.getCode(), code, true)) {
					break;
				}

				++index;
			} while(true);

			// A code that matches no constant yields UNDEFINED rather than null, and a null code
			// is rejected by checkNotNullParameter with a NullPointerException.
			return it != null ? it : ReinitMode.UNDEFINED;
		}
	}
}
