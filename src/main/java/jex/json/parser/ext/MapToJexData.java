/*
 * Fills a JexData from a map produced by JSON parsing. Top-level keys are matched to the target's
 * mapped fields through toJex, which recurses: maps become JexData of the field's resource, lists
 * of maps become JexRecordDataList records, and other values are formatted and stored as strings.
 * An "attribute" map is then copied onto the target, with nested maps that name a "_class_" turned
 * into JexData of that class. The formatter and trim flag pass unchanged through every level.
 */
package jex.json.parser.ext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexRecordDataList;
import jex.data.formatter.IJexDataFormatter;
import jex.data.item.JexDataItem;
import jex.data.item.JexIMODataItem;
import jex.enums.JexIMOType;
import jex.sys.JexSystem;
import jex.util.JexDomainUtil;
import jex.util.JexMethodInfo;
import jex.util.StringUtil;

/**
 * <p>
 * Title: 将json字符转换成Jex的数据对象
 * </p>
 */
public class MapToJexData {
	
	/**
	 * 
	 * <p>Title: 将json字符转换成Jex的数据对象</P>
	 * @param data jexdata
	 * @param json json字符提取的数据
	 */
	public static void toJexData(JexData data, Map<?, ?> json) {
		toJexData(data, json, false);
	}
	
	public static void toJexData(IJexDataFormatter formatter, JexData data, Map<?, ?> json) {
		toJexData(formatter, data, json, false);
	}
	
	/**
	 * 
	 * <p>Title: 将json字符转换成Jex的数据对象</P>
	 * @param data jexdata
	 * @param json json字符提取的数据
	 * @param trim 是否过滤空格
	 */
	public static void toJexData(JexData data, Map<?, ?> json, boolean trim) {
		// A null formatter makes toJex store values without the toJexDataFormat step.
		toJexData(null, data, json, trim);
	}
	
	/**
	 * 
	 * <p>Title: 将json字符转换成Jex的数据对象</P>
	 * @param data jexdata
	 * @param json json字符提取的数据
	 * @param trim 是否过滤空格
	 */
	public static void toJexData(IJexDataFormatter formatter, JexData data, Map<?, ?> json, boolean trim) {
		//基本数据提取
		toJex(formatter, data, (Map) json, trim);
		
		// Only a Map under "attribute" is copied; any other value, or none, leaves attributes
		// untouched.
		Object obj = json.get("attribute");
		JexData subData = null;
		if (obj instanceof Map) {
			Map att = (Map) obj;
			Iterator<Object> ite = att.keySet().iterator();
			Object objKey, objValue;
			List list = null;
			int nSize;
			while (ite != null && ite.hasNext()) {
				objKey = ite.next();
				objValue = att.get(objKey);
				if (objValue instanceof Map) {
					//JexData对象
					subData = toJexData(formatter, objValue, trim);
					// When conversion fails, the raw map is stored by the call below.
					if (subData != null) {
						data.setAttribute(objKey.toString(), subData);
						continue;
					}
				} else if (objValue instanceof List) {
					//对象列表
					list = (List) objValue;
					// Convertible elements are replaced in place in the caller's list, keeping
					// size and order, and that same list object is stored as the attribute.
					nSize = list.size();
					for (int i=0; i<nSize; i++) {
						subData = toJexData(formatter, list.get(i), trim);
						if (subData != null) {
							list.remove(i);
							list.add(i, subData);
						}
					}
				}
				data.setAttribute(objKey.toString(), objValue);
			}
		}
	}
	
	/**
	 * 将json 解析成 数据
	 * @param obj
	 * @param trim
	 * @return
	 */
	private static JexData toJexData(IJexDataFormatter formatter, Object obj, boolean trim) {
		// Returns a JexData only for a map whose "attribute" map holds a String "_class_"; the
		// whole map, not just its attribute part, goes to setJSONData.
		if (obj instanceof Map) {
			Map mapTmp = (Map) obj;
			if (mapTmp.get("attribute") instanceof Map) {
				Map mapAtt2 = (Map) mapTmp.get("attribute");
				if (mapAtt2.get("_class_") instanceof String) {
					String strClass = mapAtt2.get("_class_").toString();
					// Any Throwable from creating or filling the object yields null, so the caller
					// keeps the raw map.
					try {
						JexData result = JexSystem.createJexData(strClass);
						result.setJSONData(mapTmp); 
						return result;
					} catch (Throwable e) {
						//创建JexData失败
						return null;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * <p>Title: </p><p>Description: 基本数据提取</p>
	 * @param data
	 * @param info
	 * @param value
	 * @param trim
	 */
	private static void toJex(IJexDataFormatter formatter, JexData data, JexMethodInfo info, Object value, boolean trim) {
		// A map counts as a nested object only when the field has a resource name; otherwise it
		// falls through and is stored as String.valueOf of the map.
		if (value instanceof Map) {
			if (!StringUtil.isBlank(info.getResourceName())) {
				//公共部分数据
				JexData common = JexSystem.createJexData(info.getResourceName());
				toJex(formatter, common, (Map) value, trim);
				//将公共部分数据封装至JexData
				JexDomainUtil.setValue(data, info, common);
				return;
			}
		} else if (value instanceof List) {
			//记录集的提取
			toJex(formatter, data, info, (List) value, trim);
			return;
		}
		// Null values are skipped, so the field keeps its previous value.
		if (value != null) {
			if (formatter != null) {
				value = formatter.toJexDataFormat(info.getJexDataItem(), info.getJexDataItem().getId(), null, value);
			}
			// Every scalar, numbers and booleans included, is stored as a String; with trim, " 12
			// " becomes "12".
			if (trim) {
				JexDomainUtil.setValue(data, info, String.valueOf(value).trim());
			} else {
				JexDomainUtil.setValue(data, info, String.valueOf(value));
			}
		}
	}
	
	/**
	 * list 的 json 提取
	 * toJex
	 * @param data
	 * @param info
	 * @param list
	 * @param trim
	 */
	private static void toJex(IJexDataFormatter formatter, JexData data, JexMethodInfo info, List<Object> list, boolean trim) {
		//记录集的提取
		Map<Object, Object> json = null;
		JexData record = null;
		JexRecordDataList<JexData> records = new JexRecordDataList<JexData>();
		// Non-map elements are skipped, so ["a", {...}] yields one record; an empty list still
		// stores an empty record list.
		for (int i=0; i<list.size(); i++) {
			if (list.get(i) instanceof Map) {
				json = (Map) list.get(i);
				// This check runs only once a map element is met, and returning here stores
				// nothing for the field.
				if (StringUtil.isBlank(info.getResourceName())) {
					//未配置数据模型，直接退出
					return;
				}
				record = JexSystem.createJexData(info.getResourceName());
				toJex(formatter, record, json, trim);
				records.add(record);
			}
		}
		//将记录集封装至JexData
		JexDomainUtil.setValue(data, info, records);
	}
	
	/**
	 * 提取json的数据，封装至JexData对象
	 * toJex
	 * @param data
	 * @param json
	 * @param trim
	 */
	private static void toJex(IJexDataFormatter formatter, JexData data, Map<Object, Object> json, boolean trim) {
		Iterator<Object> ite = json.keySet().iterator();
		if (ite != null) {
			String strKey = null;
			JexMethodInfo info = null;
			JexDataItem item = null;
			Map mapMatch = null;
			JexMethodInfo infoMatch = null;
			while (ite.hasNext()) {
				strKey = ite.next().toString();
				if (json.get(strKey) == null) {
					continue;
				}
				// Keys with no method info on the target are dropped silently.
				info = data.get_MethodInfo(strKey);
				if (info == null) {
					//无此映射字段
					continue;
				}
				item = info.getJexDataItem();
				// For a MATCH item the value must be a map whose own "_class_" picks which match
				// field receives it.
				if (item instanceof JexIMODataItem && ((JexIMODataItem) item).getIMODataType() == JexIMOType.MATCH) {
					//匹配数据单元
					mapMatch = (Map) json.get(strKey);
					infoMatch = getMatchFieldId(data, mapMatch, (JexIMODataItem) item, trim);
					if (infoMatch != null) {
						toJex(formatter, data, infoMatch, mapMatch, trim);
					}
				} else if (JexDomainUtil.hasField(data, strKey, true)) {
					toJex(formatter, data, data.get_MethodInfo(strKey), json.get(strKey), trim);
				}
			}
		}
	}
	
	/**
	 * 获取到映射的json中的属性
	 * getMatchFieldId
	 * @param data JexData
	 * @param json map
	 * @param item 匹配数据项
	 * @param trim
	 * @return JexMethodInfo
	 */
	private static JexMethodInfo getMatchFieldId(JexData data, Map json, JexIMODataItem item, boolean trim) {
		// Returns null unless the map has an "attribute" map with a non-null "_class_" and the
		// item has match items.
		Object obj = json.get("attribute");
		if (!(obj instanceof Map)) {
			return null;
		}
		Map objAtt = (Map) obj;
		if (objAtt.get("_class_") == null) {
			return null;
		}
		
		String strClass = (String) objAtt.get("_class_");
		Iterator<String> ite = item.getMatchItems();
		if (ite == null) {
			return null;
		}
		String strKey = null;
		JexMethodInfo infoMatch = null;
		// The first match field whose resource id equals "_class_" wins; with "_class_" "B" and
		// match fields of resources A then B, the B field is returned.
		while (ite.hasNext()) {
			strKey = ite.next();
			strKey = item.getMatchFieldId(strKey);
			infoMatch = data.get_MethodInfo(strKey);
			if (strClass.equals(infoMatch.getJexDataItem().getResourceId())) {
				//同资源模型的域,匹配数据单元的子项
				return infoMatch;
			}
		}
		return null;
	}
}
