package jex.util;

import java.util.Base64;

/**
 * Standard Base64, without line breaks.
 */
public class BASE64 {

	public static String encodeBuffer(byte[] buffer) {
		return Base64.getEncoder().encodeToString(buffer);
	}

	/**
	 * Throws IllegalArgumentException when str is not Base64.
	 */
	public static byte[] decodeBuffer(String str) {
		return Base64.getDecoder().decode(str);
	}
}
