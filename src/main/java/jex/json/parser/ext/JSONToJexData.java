/*
 * Copies JSON-style input into a JexData tree described by its data items, from either a map keyed
 * by item id or a positional list. The map path reads attributes from the "attribute" key and then
 * looks up each item, optionally under its IMO mapping name. The list path reads attributes from a
 * leading map and then assigns elements to items by position. Each item is handled by its field
 * type: scalars pass through the formatter, byte fields are decoded from Base64, and sub-data and
 * record lists are filled recursively. Strings shaped like JSON arrays or objects are parsed
 * first, and values that cannot be used raise JexRuntimeException.
 */
package jex.json.parser.ext;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.impl.JexDataRecordList;
import jex.data.item.DataItem;
import jex.data.item.DataItemForIMO;
import jex.data.loader.JexDataCreator;
import jex.enums.JexDataFieldType;
import jex.exception.JexRuntimeException;
import jex.json.JSONObject;
import jex.json.parser.IDataFormatter;
import jex.json.parser.IDataFormatter2;
import jex.json.parser.JSONParseException;
import jex.util.DomainUtil;
import jex.util.StringUtil;
import jex.util.base64.Base64;

/**
 * <pre>
 * Json Object를 JexData로 변환하는 Class
 * 
 * </pre>
 */
public class JSONToJexData {
	/**
	 * Read only through isMappingData; whether mapping names are used for lookups is decided by
	 * the formatter instead.
	 */
	private boolean _bMapping = false;

	public JSONToJexData() {
	}

	public JSONToJexData(boolean b) {
		_bMapping = b;
	}

	public boolean isMappingData() {
		return _bMapping;
	}

	// IMO 경우 mapping name을 사용
	protected Object toJexDataValue(IDataFormatter formatter, Map<?, ?> map, DataItem item) {
		// The mapping name is used only when the formatter is an IDataFormatter2 with mapping ids
		// on, the item is an IMO item, and the map holds a non-null value under that name;
		// otherwise the item id is used. For example, id "acctNo" with mapping name "ACCT_NO"
		// reads "1" from {"ACCT_NO":"1"} and also from {"acctNo":"1"}.
		if (formatter instanceof IDataFormatter2 && ((IDataFormatter2) formatter).isMappingId() && item instanceof DataItemForIMO) {
			DataItemForIMO imo = (DataItemForIMO) item;
			if (imo.getMappingName() != null && map.get(imo.getMappingName()) != null) {
				return map.get(imo.getMappingName());
			}
		}
		return map.get(item.getId());
	}

	/**
	 * <div>
	 * Map형태의 입력 파라미터를 JexData에 저장하는 메소드입니다.
	 * 
	 * </div>
	 * 
	 * @param data
	 *            JexData
	 * @param map
	 *            입력 파라미터
	 */
	public void parse(JexData data, Map<?, ?> map) {
		// With a null formatter, values are stored as given and no null-to-empty conversion
		// happens.
		setJexData(null, data, map, true);
	}
	
	public void parse(IDataFormatter formatter, JexData data, Map<?, ?> map) {
	
		        setJexData(formatter, data, map, true);
		    
	}

	/**
	 * <div>
	 * List형태의 입력 파라미터를 JexData에 저장하는 메소드입니다.
	 * 첫번째 요소가 Map인 경우 속성(attribute)으로 저장합니다.
	 * </div>
	 * 
	 * @param data
	 *            JexData 객체
	 * @param array
	 *            입력 파라미터
	 */
	public void parse(JexData data, List<?> array) {
		parse(null,data,array);
	}
	public void parse(IDataFormatter formatter,JexData data, List<?> array) {
		setArray(formatter, data, array, true);
	}

	private void setArray(IDataFormatter formatter,JexData data, List<?> array, boolean first) {
		int nIndex = 0;
		// The first element counts as attributes only when it is a Map, and then item values start
		// at index 1; otherwise they start at 0. Null attribute values are skipped. An empty list
		// makes get(0) throw.
		if (first && array.get(0) instanceof Map) {
			Map att = (Map) array.get(0);
			if (att != null) {
				Iterator ite = att.keySet().iterator();
				if (ite != null) {
					while (ite.hasNext()) {
						Object objKey = ite.next();
						Object objValue = att.get(objKey);
						if (objValue == null)
							continue;
						data.setAttribute(objKey.toString(), objValue);
					}
				}
			}
			nIndex++;
		}

		int nMax = data._getItemSize();
		DataItem item = null;
		for (int i = 0; i < nMax; i++) {
			item = data._getDataItem(i);
			// MATCH_FIELD items take no element, so the index advances only for other items; for
			// example, items [a, MATCH_FIELD m, b] with input [attrs, 1, 2] give a=1 and b=2.
			if (item.getFieldType() == JexDataFieldType.MATCH_FIELD) continue;
			
			setArray(formatter,data, item, array.get(nIndex++));
		}
	}

	private void setJexData(IDataFormatter formatter, JexData data, Map<?, ?> map, boolean first) {
		if (first) {
			// Attributes come only from a Map under the reserved key "attribute"; any other value
			// there adds no attributes.
			Object obj = map.get("attribute");
			if (obj instanceof Map) {
				Map att = (Map) obj;
				Iterator ite = att.keySet().iterator();
				if (ite != null) {
					while (ite.hasNext()) {
						Object objKey = ite.next();
						Object objValue = att.get(objKey);
						if (objValue == null) continue;
						data.setAttribute(objKey.toString(), objValue);
					}
				}
			}
		}

		int nMax = data._getItemSize();
		DataItem item = null;
		for (int i = 0; i < nMax; i++) {
			item = data._getDataItem(i);
			if (item.getFieldType() == JexDataFieldType.MATCH_FIELD) continue;
			
			setJexData(formatter, data, item, toJexDataValue(formatter,map, item));
		}
	}

	private void setJexData(IDataFormatter formatter,JexData data, DataItem item, Object userValue) {
		// A missing value still goes through the formatter before any type check, so a
		// null-to-empty formatter stores "" and a null formatter stores null, even for record or
		// sub-data items, instead of building an empty structure.
		if (userValue == null) {
			DomainUtil.setValue(data, item, toJexValue(formatter,item, null));

		} else if (item.getFieldType() == JexDataFieldType.FIELD) {
			DomainUtil.setValue(data, item, toJexValue(formatter,item, userValue));

		} else if (item.getFieldType() == JexDataFieldType.RECORD) {
			// Lists of lists under a map are read in header-plus-rows form, since arrayType is
			// false.
			setJexDataList(formatter,data, item, toList(data, item, userValue), false);

		} else if ((item.getFieldType() == JexDataFieldType.DATA) || (item.getFieldType() == JexDataFieldType.COMMON)
				|| (item.getFieldType() == JexDataFieldType.MATCH)) {

			Map<?, ?> maps = toMap(data, item, userValue);
			JexData subData = null;
			// COMMON items get a standalone CMO built from the id rather than a child of data. The
			// sub-data is attached before it is filled, and it is filled without an attribute
			// pass.
			if (item.getFieldType() == JexDataFieldType.COMMON) {
				subData = JexDataCreator.createCMOData(item.getId());
			} else {
				subData = data.createSubData(item.getId());
			}

			DomainUtil.setValue(data, item, subData);
			setJexData(formatter,subData, maps, false);

		} else if (item.getFieldType() == JexDataFieldType.BYTE) {
			// BYTE values arrive as Base64 text and are decoded before formatting.
			DomainUtil.setValue(data, item, toJexValue(formatter,item, Base64.decodeBuffer(userValue.toString())));

		} else if (item.getFieldType() == JexDataFieldType.FILE) {
			// The formatter result is cast to File, so for FILE items it must be a File or null,
			// or a ClassCastException is thrown.
			DomainUtil.setValue(data, item, (File) toJexValue(formatter,item, userValue));
		} else if(item.getFieldType() ==JexDataFieldType.MATCH_FIELD){
			//Do Nothing
		}else {
			throw new JexRuntimeException("Unknow type ", new String[] { String.valueOf(item.getFieldType()) });
		}
	}
	
	private void setArray(IDataFormatter formatter,JexData data, DataItem item, Object value) {
		// In the positional path the raw element is formatted first, so the null test sees the
		// formatter's result; FIELD and BYTE values are then formatted again from that result.
		Object userValue = toJexValue(formatter,item, value);
		if (userValue == null) {
			DomainUtil.setValue(data, item, null);

		} else if (item.getFieldType() == JexDataFieldType.FIELD) {
			DomainUtil.setValue(data, item, toJexValue(formatter,item, userValue));

		} else if (item.getFieldType() == JexDataFieldType.RECORD) {
			// Positional records use one value array per record, since arrayType is true. Unlike
			// the map path, COMMON and FILE items reach the exception branch here.
			setJexDataList(formatter,data, item, toList(data, item, userValue), true);

		} else if ((item.getFieldType() == JexDataFieldType.DATA) || (item.getFieldType() == JexDataFieldType.MATCH)) {
			JexData subData = data.createSubData(item.getId());
			DomainUtil.setValue(data, item, subData);
			setJexData(formatter,subData, toMap(data, item, userValue), false);

		} else if (item.getFieldType() == JexDataFieldType.BYTE) {
			DomainUtil.setValue(data, item, toJexValue(formatter,item, Base64.decodeBuffer(userValue.toString())));
		}else if(item.getFieldType() ==JexDataFieldType.MATCH_FIELD){
			//Do Nothing
		} else {
			throw new JexRuntimeException("", new String[] {});
		}
	}

	/**
	 * A null list stores nothing; otherwise the empty record list is attached first and then
	 * filled in place.
	 */
	private void setJexDataList(IDataFormatter formatter,JexData data, DataItem item, List list, boolean arrayType) {
		if (list == null)
			return;

		JexDataRecordList<JexData> recs = new JexDataRecordList();
		DomainUtil.setValue(data, item, recs);

		JexData rec = null;
		List<String> header = null;
		List<Object> listRec = null;
		Object objValue = null;
		String strHeader = null;
		// Each element picks its own form. With arrayType set, a List is one positional record;
		// without it, the first List is a header of item ids and each later List is a row matched
		// to it. A Map is a keyed record. For example, [["id","amt"],["A",10],["B",20]] gives two
		// records.
		for (Object obj : list) {
			if (obj instanceof List) {
				if (arrayType) {
					rec = data.createSubData(item.getId());
					recs.add(rec);
					DataItem itemRec = null;
					listRec = (List) obj;
					// Positional rows are read by item index, so a row shorter than the record's
					// item count makes get(i) throw.
					for (int i = 0; i < rec._getItemSize(); i++) {
						itemRec = rec._getDataItem(i);
						objValue = listRec.get(i);
						setArray(formatter, rec, itemRec, objValue);
					}
				} else {
					if (header == null) {
						header = (List<String>) obj;
					} else {
						listRec = (List) obj;
						rec = data.createSubData(item.getId());
						recs.add(rec);

						DataItem itemRec = null;
						for (int i = 0; i < header.size(); i++) {
							strHeader = header.get(i);
							// Header columns with no matching item in the record are skipped.
							itemRec = rec._getDataItem(strHeader);
							if (itemRec == null)
								continue;
							objValue = toJexValue(formatter,itemRec, listRec.get(i));
							setJexData(formatter,rec, itemRec, objValue);
						}
					}
				}
			} else if (obj instanceof Map) {
				rec = data.createSubData(item.getId());
				recs.add(rec);
				setJexData(formatter,rec, (Map) obj, false);
			} else {
				throw new JexRuntimeException("", new String[] {});
			}
		}
	}
	
	protected Object toJexValue(IDataFormatter formatter,DataItem item, Object value){
		if(formatter != null){
			return formatter.toJexDataFormat(item, item.getId(), value);
		}else{
			return value;
		}
	}

	/**
	 * Accepts a List, or a non-blank string that starts with [ and ends with ] and is parsed as
	 * JSON. Any other input, including a blank string, throws JexRuntimeException with the service
	 * id, field id, field type and input class; parse errors are rethrown wrapped.
	 */
	protected List<?> toList(JexData data, DataItem item, Object obj) {
		List<?> result = null;
		if (obj instanceof List) {
			result = (List) obj;
		} else if ((obj instanceof String) && (!StringUtil.isBlank((String) obj))) {
			String strValue = (String) obj;
			if (strValue.startsWith("[") && strValue.endsWith("]")) {
				try {
					result = (List) JSONObject.fromJSON(strValue);
				} catch (JSONParseException e) {
					throw new JexRuntimeException(e);
				}
			}
		}

		if (result == null) {
			throw new JexRuntimeException("JEXU3000004", new String[] { "SVC:", data._getId(), ", FIELD:", item.getId(), "FIELD_TYPE:",
					String.valueOf(item.getFieldType()), " USER_TYPE:", String.valueOf(obj.getClass()) });
		}

		return result;
	}

	/**
	 * Mirrors toList for objects: accepts a Map, or a non-blank string between { and } parsed as
	 * JSON, and throws otherwise.
	 */
	protected Map<?, ?> toMap(JexData data, DataItem item, Object obj) {
		Map<?, ?> result = null;
		if (obj instanceof Map) {
			result = (Map<?, ?>) obj;
		} else if ((obj instanceof String) && (!StringUtil.isBlank((String) obj))) {
			String strValue = (String) obj;
			if (strValue.startsWith("{") && strValue.endsWith("}")) {
				try {
					result = (Map) JSONObject.fromJSON(strValue);
				} catch (JSONParseException e) {
					throw new JexRuntimeException(e);
				}
			}
		}

		if (result == null) {
			throw new JexRuntimeException("JEXU3000004", new String[] { "SVC:", data._getId(), ", FIELD:", item.getId(), "FIELD_TYPE:",
					String.valueOf(item.getFieldType()), " USER_TYPE:", String.valueOf(obj.getClass()) });
		}

		return result;
	}

}
