package jex.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jex.exception.JexRuntimeException;

public class JexMessageDigest {

	public enum Algorithm {
		MD5
	}

	/**
	 * The lowercase hex digest of the UTF-8 bytes of str.
	 */
	public static String getHashString(Algorithm algorithm, String str) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm.name()).digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}
}
