/*
 * Represents an output whose location source is Unknown, carrying a required debug text. Equality,
 * hashing and toString use the debug text alone, since the source is the same for every instance.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SdkOutputUnknownLocationSource implements SdkOutput {
	private final LocationSourceType source;
	private final String debugInfo;

	public SdkOutputUnknownLocationSource(String debugInfo) {
		// A null debug text throws, so every instance holds a non-null string.
		Intrinsics.checkNotNullParameter(debugInfo, "debugInfo");
		this.debugInfo = debugInfo;
		// Unknown is the same constant that LocationSourceType's fromValue returns for unmatched
		// strings.
		this.source = LocationSourceType.Unknown;
	}

	@Override
	public LocationSourceType getSource() {
		return this.source;
	}

	@Override
	public void writeTo(JsonWriter2 jg) {
		Intrinsics.checkNotNullParameter(jg, "jg");
	}

	@Override
	public boolean equals(Object object) {
		if (this != object) {
			if (object instanceof SdkOutputUnknownLocationSource) {
				final SdkOutputUnknownLocationSource that = (SdkOutputUnknownLocationSource) object;
				if (Intrinsics.areEqual((Object) this.debugInfo, (Object) that.debugInfo)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final String debugInfo = this.debugInfo;
		return (debugInfo != null) ? debugInfo.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "SdkOutputUnknownLocationSource(debugInfo=" + this.debugInfo + ")";
	}
}
