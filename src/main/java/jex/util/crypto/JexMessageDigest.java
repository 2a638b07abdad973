package jex.util.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jex.exception.JexRuntimeException;

public class JexMessageDigest {

	public enum Algorithm {
		MD5
	}

	/**
	 * The lowercase hex HMAC of the UTF-8 bytes of str under key, built on the algorithm's digest.
	 */
	public static String getHmacString(Algorithm algorithm, byte[] key, String str) {
		try {
			Mac mac = Mac.getInstance("Hmac" + algorithm.name());
			mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(str.getBytes(StandardCharsets.UTF_8))) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}
}
