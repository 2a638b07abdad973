package jex.util;

import jex.data.JexData;
import jex.data.item.JexDataItem;

/**
 * Reads and writes the field values of a JexData by id.
 */
public class JexDomainUtil {

	public static boolean hasField(JexData data, JexDataItem item, boolean bSet) {
		return hasField(data, item.getId(), bSet);
	}

	public static boolean hasField(JexData data, String strId, boolean bSet) {
		return data.get_MethodInfo(strId) != null;
	}

	public static Object getValue(JexData data, JexDataItem item) {
		return getValue(data, item.getId());
	}

	/**
	 * Null for a null or unknown id.
	 */
	public static Object getValue(JexData data, String strId) {
		return data.get(strId);
	}

	public static void setValue(JexData data, String strId, Object value) {
		data.put(strId, value);
	}

	public static void setValue(JexData data, JexMethodInfo info, Object value) {
		setValue(data, info.getJexDataItem().getId(), value);
	}
}
