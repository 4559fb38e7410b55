/*
 * Hashes bytes with SHA-256 and returns the 32-byte digest as 64 lower-case hex characters, two
 * per byte.
 */
package jp.pridatra.ilibrary.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest as lower-case hex.
 */
public class GSha {
	public static String hashByte2String(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
				// Masking gives an int from 0 to 255, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 is required on every Java platform, so a missing algorithm is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
