package jex.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

	/**
	 * True only for null or "": a string of spaces is not blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The stack trace of e as text.
	 */
	public static String toString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
