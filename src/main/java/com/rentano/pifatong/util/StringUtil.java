/*
 * Null and blank checks for strings.
 */
package com.rentano.pifatong.util;

public class StringUtil {

	/** null或"" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null、空白或"null" */
	public static boolean isNull(String str) {
		// Stricter than isEmpty: "  " and " NULL " count here, because the text is trimmed and
		// compared without regard to case.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}
}
