/*
 * Enumerates three platforms, each constant holding a label equal to its name.
 */
package com.sellaren.ips.internal.obfuscated;

public enum PlatformType {
	ANDROID_SDK("ANDROID_SDK"),
	IOS_SDK("IOS_SDK"),
	POSITIONING_SERVICE("POSITIONING_SERVICE");

	private final String label;

	PlatformType(String label) {
		this.label = label;
	}
}
