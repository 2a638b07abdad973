package jex.util;

import java.math.BigDecimal;

import jex.data.JexData;

/**
 * Value conversions: a Number gives its own value, text is parsed as a decimal number, and null or
 * text that does not parse gives def.
 */
public class JexUtil {

	public static int toInt(Object value, int def) {
		Number num = toNumber(value);
		return num != null ? num.intValue() : def;
	}

	public static long toLong(Object value, long def) {
		Number num = toNumber(value);
		return num != null ? num.longValue() : def;
	}

	public static double toDouble(Object value, double def) {
		Number num = toNumber(value);
		return num != null ? num.doubleValue() : def;
	}

	public static float toFloat(Object value, float def) {
		Number num = toNumber(value);
		return num != null ? num.floatValue() : def;
	}

	/**
	 * Text gives true or false only when it is "true" or "false", ignoring case.
	 */
	public static boolean toBoolean(Object value, boolean def) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String strValue = String.valueOf(value);
		if ("true".equalsIgnoreCase(strValue) || "false".equalsIgnoreCase(strValue)) {
			return Boolean.parseBoolean(strValue);
		}
		return def;
	}

	/**
	 * The value of the field of data named target.
	 */
	public static Object getTargetValue(JexData data, String strTarget, boolean bCheck) {
		return JexDomainUtil.getValue(data, strTarget);
	}

	private static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		try {
			return new BigDecimal(String.valueOf(value));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
