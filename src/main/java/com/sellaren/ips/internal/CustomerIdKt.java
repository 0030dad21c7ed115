/*
 * Turns an ApiKey into a canonical UUID string. The key is first parsed directly as a UUID. If
 * that fails, it is Base64-decoded, combined with fixed key bytes through GeoMath.combine, and the
 * resulting text is parsed as a UUID. If both routes fail, null is returned.
 */
package com.sellaren.ips.internal;

import android.util.Base64;

import com.sellaren.ips.ApiKey;
import com.sellaren.ips.internal.obfuscated.GeoMath;
import com.sellaren.ips.internal.obfuscated.TextCharsets;

import java.nio.charset.Charset;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;

public final class CustomerIdKt {
	/**
	 * Returns the customer id of the key, either read directly as a UUID or decoded from the
	 * legacy Base64 form, or null if neither works.
	 */
	public static final String toCustomerIdOrNull(final ApiKey $this$toCustomerIdOrNull) {
		Intrinsics.checkNotNullParameter($this$toCustomerIdOrNull, "$this$toCustomerIdOrNull");
		try {
			UUID customerUuid = UUID.fromString($this$toCustomerIdOrNull.getValue());
			// UUID.toString returns the lowercase hyphenated form, so keys in other letter cases
			// come out normalized.
			return customerUuid.toString();
		} catch (Exception parseError) {
			try {
				// Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which
				// the catch below turns into null.
				byte[] decoded = Base64.decode($this$toCustomerIdOrNull.getValue(), 0);
				Intrinsics.checkNotNullExpressionValue(decoded, "Base64.decode(value, 0)");
				byte[] keyBytes = "legacy-customer-id------------------".getBytes(TextCharsets.PRIMARY);
				Intrinsics.checkNotNullExpressionValue(keyBytes, "(this as java.lang.String).getBytes(charset)");
				// The combined bytes are decoded with a different charset from the one used for
				// the key bytes. The result must still parse as a UUID for this route to succeed.
				byte[] customerIdBytes = GeoMath.combine(decoded, keyBytes);
				Charset charset = TextCharsets.SECONDARY;
				String customerIdText = new String(customerIdBytes, charset);
				UUID customerUuid = UUID.fromString(customerIdText);
				return customerUuid.toString();
			} catch (Exception decodeError) {
				return null;
			}
		}
	}
}
