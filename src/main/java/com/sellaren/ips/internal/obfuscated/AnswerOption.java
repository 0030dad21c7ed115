/*
 * Answer option exposing the int value that findAnswer matches on.
 */
package com.sellaren.ips.internal.obfuscated;

public interface AnswerOption {

	public abstract int getValue();

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract int hashCode();

}
