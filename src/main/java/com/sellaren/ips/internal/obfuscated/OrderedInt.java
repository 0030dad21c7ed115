package com.sellaren.ips.internal.obfuscated;

/**
 * Object that represents an integer value (id) and orders instances by that value.
 */
public class OrderedInt implements Comparable {

	/**
	 * Ordering, equality and hash all use this single value, so two instances with the same value
	 * are interchangeable as keys.
	 */
	private final int value;

	public OrderedInt(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Compare the numeric values of the objects
	 * 
	 */
	public int compareValue(OrderedInt val) {
		int v1 = this.value;
		int v2 = val.value;

		if (v1 == v2) {
			return 0;
		}
		else if (v1 < v2) {
			return -1;
		}
		return 1;
	}

	public Integer boxedValue() {
		return this.value;
	}

	@Override
	public int compareTo(Object o) {
		return this.compareValue((OrderedInt)o);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final OrderedInt other = (OrderedInt)obj;
		return (value == other.value);
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return "" + value;
	}
}
