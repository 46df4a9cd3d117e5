/*
 * Produces a 32-character lowercase hex MD5 digest of a string. NoSuchAlgorithmException from
 * MessageDigest is passed to the caller.
 */
package com.selsalor.utils.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as lowercase hex, as verifyKey compares it.
 */
public class KeyHasher {

	public static String hash(String text) throws NoSuchAlgorithmException {
		// getBytes() uses the platform default charset.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The 0xff mask stops sign extension, so byte -1 gives "ff"; %02x pads, so 10 gives
			// "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
