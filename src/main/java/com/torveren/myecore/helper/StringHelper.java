/*
 * Turns a byte count into a short size text, dividing by powers of 1024 to pick B, KB, MB or GB.
 */
package com.torveren.myecore.helper;

import java.util.Locale;

public class StringHelper {

	/**
	 * 字节数转为可读的大小, e.g. 1536 gives "1.50KB".
	 */
	public static String byte2XB(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", bytes / 1024f);
		} else if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024));
		}
		// GB is the largest unit, so 2^40 bytes gives "1024.00GB".
		return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
	}
}
