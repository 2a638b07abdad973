package jex.json.parser.ext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.formatter.IJexDataFormatter;
import jex.data.imo.JexIMOData;
import jex.data.item.JexDataItem;
import jex.data.item.JexIMODataItem;
import jex.enums.JexIMOType;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.util.JexDomainUtil;
import jex.util.JexUtil;
import jex.util.StringUtil;

/**
 * JexData 객체를 JSON Map 객체로 변환한다.
 */
public class JexDataToMap {

	/**
	 * JexData 객체를 지정한 JSON Map 객체로 변환한다.
	 * 
	 * @param formatter JSON Map 변환시 객체에 대한 데이터 포맷 객체
	 * @param data JexData
	 * @param map JSON Map
	 */
	public static void toMap(IJexDataFormatter formatter, JexData data, Map<Object, Object> map) {
		toMap(formatter, data, map, false);
	}

	/**
	 * JexData 객체를 지정한 JSON Map 객체로 변환한다.
	 * 
	 * @param formatter JSON Map 변환시 객체에 대한 데이터 포맷 객체
	 * @param data JexData
	 * @param map JSON Map
	 * @param nullCreate Null 데이터의 변환 여부
	 */
	public static void toMap(IJexDataFormatter formatter, JexData data, Map<Object, Object> map,
			boolean nullCreate) {
		// data must not be null; a JexIMOData is sent to the overload that resolves MATCH items.
		if (data instanceof JexIMOData) {
			toMap(formatter, (JexIMOData) data, map, nullCreate);
		} else {
			JexDataItem items[] = data.get_JexDataItems();
			if (items != null) {
				Object objValue = null;
				for (JexDataItem item : items) {
					objValue = JexDomainUtil.getValue(data, item);
					// Without nullCreate, null fields are left out of the map rather than stored
					// as null keys.
					if (objValue != null || nullCreate) {
						toMap(formatter, map, item, objValue, nullCreate);
					}
				}
			}
		}
	}

	/**
	 * JexIMOData 객체를 지정한 JSON Map 객체로 변환한다.
	 * 
	 * @param formatter JSON Map 변환시 객체에 대한 데이터 포맷 객체
	 * @param data JexIMOData
	 * @param map JSON Map
	 */
	public static void toMap(IJexDataFormatter formatter, JexIMOData data, Map<Object, Object> map) {
		toMap(formatter, data, map, false);
	}

	/**
	 * JexIMOData 객체를 지정한 JSON Map 객체로 변환한다.
	 * 
	 * @param formatter JSON Map 변환시 객체에 대한 데이터 포맷 객체
	 * @param data JexIMOData
	 * @param map JSON Map
	 * @param nullCreate Null 데이터의 변환 여부
	 */
	public static void toMap(IJexDataFormatter formatter, JexIMOData data, Map<Object, Object> map,
			boolean nullCreate) {
		JexIMODataItem items[] = data.get_JexDataItems();
		if (items != null) {
			Object objValue = null;
			String strTmp = null;
			for (JexIMODataItem item : items) {
				objValue = null;
				if (item.getIMODataType() == JexIMOType.MATCH) {
					// The target value is cast to String, so a target that holds another type
					// throws ClassCastException.
					strTmp = (String) JexUtil.getTargetValue(data, item.getTarget(), true);
					if (strTmp != null && StringUtil.isBlank(item.getMatchFieldId(strTmp)) == false) {
						if (JexDomainUtil.hasField(data, item.getMatchFieldId(strTmp), false)) {
							objValue = JexDomainUtil.getValue(data, item.getMatchFieldId(strTmp));
						}
					}
					// If the target gives no value, the first match field that exists and holds a
					// non-null value is taken, in the order getMatchItems returns them.
					if (objValue == null) {
						Iterator<String> ite = item.getMatchItems();
						while (ite.hasNext()) {
							strTmp = ite.next();
							if (JexDomainUtil.hasField(data, item.getMatchFieldId(strTmp), false)) {
								objValue = JexDomainUtil.getValue(data, item.getMatchFieldId(strTmp));
								if (objValue != null) {
									break;
								}
							}
						}
					}
				} else {
					objValue = JexDomainUtil.getValue(data, item);
				}
				// Unlike the plain JexData path, every IMO item is passed on, and the null check
				// happens in the helper.
				toMap(formatter, map, item, objValue, nullCreate);
			}
		}
	}

	private static void toMap(IJexDataFormatter formatter, Map<Object, Object> map, JexDataItem item,
			Object value, boolean nullCreate) {
		if (value instanceof JexDataList) {
			JSONArray list = new JSONArray();
			toMap(formatter, list, (JexDataList) value, nullCreate);
			map.put(item.getId(), list);
		} else if (value instanceof JexData) {
			JSONObject map2 = new JSONObject();
			toMap(formatter, (JexData) value, map2, nullCreate);
			map.put(item.getId(), map2);
		} else if (nullCreate || value != null) {
			// The formatter applies only to scalar values; lists and nested data are converted
			// recursively without it.
			if (formatter != null) {
				value = formatter.toJSONFormat(item, item.getId(), null, value);
			}
			map.put(item.getId(), value);
		}
	}

	private static void toMap(IJexDataFormatter formatter, List<Object> list, JexDataList value,
			boolean nullCreate) {
		// Lists that cannot rewind are read from their current cursor, and after this loop they
		// are left at the end.
		if (value.isSupportPrevious()) {
			value.beforeFirst();
		}
		JexData data = null;
		JSONObject map = null;
		while (value.next()) {
			data = value.get();
			// Null entries are skipped, so the array can be shorter than the list.
			if (data == null) {
				continue;
			}
			map = new JSONObject();
			toMap(formatter, data, map, nullCreate);
			list.add(map);
		}
	}
}
