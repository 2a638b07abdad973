package jex.data.formatter;

import jex.data.JexData;
import jex.data.item.JexDataItem;

/**
 * Converts plain field values between their JexData and JSON forms.
 */
public interface IJexDataFormatter {
	public Object toJSONFormat(JexDataItem item, String id, JexData data, Object value);
	public Object toJexDataFormat(JexDataItem item, String id, JexData data, Object value);
}
