package com.rentano.pifatong.util;

/**
 * Phone number format check.
 */
public class Validation {

	/** 11位手机号 */
	public static boolean isMobileNO(String mobiles) {
		// Needs exactly 11 digits, starting with 1, then 3 to 9; a second digit of 2 fails.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}
}
