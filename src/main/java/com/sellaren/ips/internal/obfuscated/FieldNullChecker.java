/*
 * Single shared checker that turns a null field value into a MissingFieldException named after the
 * given property, while a null property fails the parameter check first; whatever is thrown leaves
 * unwrapped through sneakyThrow.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class FieldNullChecker {

	public static final FieldNullChecker INSTANCE = new FieldNullChecker();

	private FieldNullChecker() {
	}

	public final void checkNotNull(Object fieldValue, KProperty<?> property) {
		try {
			Intrinsics.checkNotNullParameter(property, "property");
			if (fieldValue == null) {
				throw new MissingFieldException(property.getName() + " field is missing");
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
