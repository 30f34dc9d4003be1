/*
 * Supplies random UUID strings of 36 characters with hyphens.
 */
package com.welsatix.of.pay.utils;

import java.util.UUID;

public class StringUtils {
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
