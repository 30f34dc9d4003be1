/*
 * Hashes bytes with MD5 into lowercase hex, with an optional separator between bytes.
 */
package com.welsatix.of.pay.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * MD5摘要的小写十六进制，每个字节之间插入separator
	 */
	public static String encrypt(byte[] data, String separator) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// The separator goes only between bytes, so 16 digest bytes give 32 hex digits and
				// 15 separators.
				if (hex.length() > 0) {
					hex.append(separator);
				}
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
