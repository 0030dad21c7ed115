package com.sellaren.ips.internal.obfuscated;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class SdkOutputUnknownLocationSource implements SdkOutput {
	private final LocationSourceType source;
	private final String debugInfo;

	public SdkOutputUnknownLocationSource(String debugInfo) {
		Intrinsics2.checkNotNullParameter(debugInfo, "debugInfo");
		this.debugInfo = debugInfo;
		this.source = LocationSourceType.Unknown;
	}

	@Override
	public LocationSourceType getSource() {
		return this.source;
	}

	@Override
	public void writeTo(JsonWriter2 jg) {
		Intrinsics2.checkNotNullParameter(jg, "jg");
	}

	@Override
	public boolean equals(Object object) {
		if (this != object) {
			if (object instanceof SdkOutputUnknownLocationSource) {
				final SdkOutputUnknownLocationSource that = (SdkOutputUnknownLocationSource) object;
				if (Intrinsics2.areEqual((Object) this.debugInfo, (Object) that.debugInfo)) {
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
