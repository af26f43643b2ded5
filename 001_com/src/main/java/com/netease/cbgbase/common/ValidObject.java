/*
 * Holds a value that expires a fixed number of milliseconds after it was last set, 250 by default.
 * It is timed with SystemClock.elapsedRealtime, so wall-clock changes have no effect. get returns
 * null once the value has expired.
 */
package com.netease.cbgbase.common;

import android.os.SystemClock;

public class ValidObject<T> {

	private T value;
	private long lastSetTime;
	private long validityMillis;

	public ValidObject() {
		this(null, 250);
	}
	public ValidObject(T value) {
		this(value, 250);
	}
	public ValidObject(T value, long validityMillis) {
		this.value = value;
		this.validityMillis = validityMillis;
		refreshTimestamp();
	}

	private void refreshTimestamp() {
		lastSetTime = SystemClock.elapsedRealtime();
	}

	public boolean isValid() {
		return (SystemClock.elapsedRealtime() - lastSetTime) < validityMillis;
	}

	public long getValidTime() {
		// Becomes negative once the value has expired.
		return validityMillis-(SystemClock.elapsedRealtime() - lastSetTime);
	}

	public T get() {
		if (isValid()) {
			return value;
		}
		else {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	public void set(T o) {
		value = o;
		refreshTimestamp();
	}

	public boolean isEqual(T object) {
		// Compares references, not equals, and an expired holder never counts as equal.
		return isValid() && value == object;
	}

	/**
	 * 
	 * @param object
	 * @return true: value changed and updated
	 */
	public boolean setIfNotEqual(T object) {
		// Example: after set(a), calling with the same reference 100 ms later returns false and
		// does not renew the timestamp. Calling it at 300 ms stores a again, renews the timestamp
		// and returns true.
		if (!isEqual(object)) {
			set(object);
			return true;
		}

		return false;
	}

}
