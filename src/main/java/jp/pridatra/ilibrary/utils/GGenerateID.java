/*
 * Hands out increasing ids from one shared atomic counter, so concurrent callers get different
 * values; the first call returns 1001.
 */
package jp.pridatra.ilibrary.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fresh id per call (loader ids).
 */
public class GGenerateID {
	private static final AtomicInteger mnNextID = new AtomicInteger(1000);

	public static int generateId() {
		return mnNextID.incrementAndGet();
	}
}
