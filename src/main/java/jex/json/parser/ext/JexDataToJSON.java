/*
 * Writes a JexData tree out as JSON maps or positional arrays. The map form puts attributes under
 * "attribute" and each item under its id or IMO mapping name, and skips null scalars. Record lists
 * become arrays of objects, or in compact mode a header array of item ids followed by one value
 * array per record. The array form adds attributes first as a map, then one element per item in
 * order, and flattens nested sub-data into the same array. Masking, when on and asked for by the
 * item, replaces scalar values; byte arrays become Base64 text, and other values pass through the
 * formatter.
 */
package jex.json.parser.ext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.JexDataLinkedList;
import jex.data.item.DataItem;
import jex.data.item.DataItemForIMO;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.json.parser.IDataFormatter;
import jex.json.parser.IDataFormatter2;
import jex.util.StringUtil;
import jex.util.base64.Base64;
import jex.util.crypto.JexMessageDigest;

/**
 * <pre>
 * JexData 내부 데이터를 json 형식으로 변환하는 Class
 * 
 * </pre>
 */
public class JexDataToJSON {
	/**
	 * Shared formatters: NULL2VOID turns nulls into empty strings and NULL2NULL keeps them;
	 * neither trims.
	 */
	public final static DataFormatterAdapter	NULL2VOID	= new DataFormatterAdapter(true, false);

	public final static DataFormatterAdapter	NULL2NULL	= new DataFormatterAdapter(false, false);

	/**
	 * Set only by the two-argument constructor, so an instance built with the default constructor
	 * never masks.
	 */
	private boolean	_bMaskData								= false;

	private JexMessageDigest.Algorithm		_maskAlgorithm							= null;

	/**
	 * <div>
	 * Message Format Converter 초기화 데이터를 설정하는 메소드입니다.
	 * </div>
	 */
	public JexDataToJSON() {
	}

	/**
	 * <div>
	 * Message Format Converter 초기화 데이터를 설정하는 메소드입니다.
	 * </div>
	 * 
	 * @param masking
	 *            데이터 마스킹 여부
	 * @param algorithm
	 *            데이터 마스킹시 사용될 해시 알고리즘
	 */
	public JexDataToJSON(boolean masking, JexMessageDigest.Algorithm algorithm) {
		_bMaskData = masking;
		_maskAlgorithm = algorithm;
	}

	public boolean isMaskData() {
		return _bMaskData;
	}

	// IMO 경우 mapping name을 사용
	protected String toJSONId(IDataFormatter formatter, DataItem item) {
		// The mapping name is used only for IMO items under an IDataFormatter2 with mapping ids
		// on, and a blank mapping name falls back to the id.
		if (formatter instanceof IDataFormatter2 && ((IDataFormatter2) formatter).isMappingId() && item instanceof DataItemForIMO) {
			DataItemForIMO imo = (DataItemForIMO) item;
			return StringUtil.isBlank(imo.getMappingName()) ? imo.getId() : imo.getMappingName();
		}
		return item.getId();
	}

	/**
	 * <div>
	 * 데이터 마스킹시 사용되는 알고리즘을 반환하는 메소드입니다
	 * </div>
	 * 
	 * @return 해시 알고리즘
	 */
	public JexMessageDigest.Algorithm getMaskAlgorithm() {
		return _maskAlgorithm;
	}

	/**
	 * <div>
	 * JexData를 JSON 객체(Map) 형식으로 바꾸는 메소드입니다.
	 * 속성(attribute)이 있으면 "attribute" 키로 저장합니다.
	 * </div>
	 * 
	 * @param map
	 *            결과 JSON 객체
	 * @param data
	 *            JexData 객체
	 * @param compact
	 *            레코드 목록을 헤더와 값 배열로 표현할지 여부
	 */
	public void parse(Map<Object, Object> map, JexData data, boolean compact) {
		parse(null, map, data, compact);

	}

	public void parse(IDataFormatter formatter, Map<Object, Object> map, JexData data, boolean compact) {
		 // Public entries pass first=true, so only the top level writes attributes.
		 toJSON(formatter, map, data, compact, true);
	}

	/**
	 * <div>
	 * JexData를 JSON 배열 형식으로 바꾸는 메소드입니다.
	 * 속성(attribute)이 있으면 첫번째 요소로 추가합니다.
	 * </div>
	 * 
	 * @param list
	 *            결과 JSON 배열
	 * @param data
	 *            JexData
	 */
	public void parse(List<Object> list, JexData data) {
		parse(null, list, data);
	}

	public void parse(IDataFormatter formatter, List<Object> list, JexData data) {
		 toArray(formatter, list, data, true);
	}	

	private Map<Object, Object> toJSON(IDataFormatter formatter, JexData data, boolean compact, boolean first) {
		JSONObject result = createJSONObject(formatter);
		toJSON(formatter, result, data, compact, first);
		return result;
	}

	private void toArray(IDataFormatter formatter, List<Object> list, JexData data, boolean first) {
		if (first) {
			// With no attributes nothing is added, so item values start at index 0.
			Iterator<String> ite = data.getAttributes();
			if (ite != null && ite.hasNext()) {
				JSONObject att = createJSONObject(formatter);
				String strKey = null;
				while (ite.hasNext()) {
					strKey = ite.next();
					att.put(strKey, data.getAttribute(strKey));
				}
				list.add(att);
			}
		}
		setArray(formatter, list, data);
	}

	private void toJSON(IDataFormatter formatter, Map<Object, Object> map, JexData data, boolean compact, boolean first) {
		if (first) {
			Iterator<String> ite = data.getAttributes();
			if (ite != null && ite.hasNext()) {
				// Built with a null formatter, so the attribute map is always a plain JSONObject
				// whatever formatter is given.
				JSONObject att = createJSONObject(null);
				String strKey = null;
				while (ite.hasNext()) {
					strKey = ite.next();
					att.put(strKey, data.getAttribute(strKey));
				}
				map.put("attribute", att);
			}
		}
		setJSON(formatter, map, data, compact);
	}

	@SuppressWarnings("unchecked")
	protected void setArray(IDataFormatter formatter, List<Object> array, JexData data) {
		int nMax = data._getItemSize();
		DataItem item = null;
		for (int i = 0; i < nMax; i++) {
			item = data._getDataItem(i);
			Object obj = data.get(item.getId());
			checkValue(formatter, array, data, item, obj);
		}
	}

	protected void setJSON(IDataFormatter formatter, Map<Object, Object> json, JexData data, boolean compact) {
		int nMax = data._getItemSize();
		DataItem item = null;
		for (int i = 0; i < nMax; i++) {
			item = data._getDataItem(i);
			Object obj = data.get(item.getId());			
			checkValue(formatter, json, data, item, obj, compact);
		}
	}

	@SuppressWarnings("unchecked")
	protected void checkValue(IDataFormatter formatter, Map<Object, Object> json, JexData data, DataItem item, Object value, boolean compact) {
		// Record lists and sub-data are written even when empty; only null scalar values are left
		// out of the map.
		if (value instanceof JexDataList) {
			json.put(toJSONId(formatter, item), toArray(formatter, (JexDataList) value, compact));
		} else if (value instanceof JexData) {
			JSONObject json2 = createJSONObject(formatter);
			json.put(toJSONId(formatter, item), json2);
			setJSON(formatter, json2, (JexData) value, compact);
		} else {
			if (value != null)
				json.put(toJSONId(formatter, item), toValue(formatter, value, item));
		}
	}

	@SuppressWarnings("unchecked")
	protected void checkValue(IDataFormatter formatter, List<Object> array, JexData data, DataItem item, Object value) {
		// In array form a record list becomes one nested array, while nested sub-data is flattened
		// into the same array. Nulls are kept, so positions follow item order.
		if (value instanceof JexDataList) {
			array.add(toArray(formatter, (JexDataList) value));
		} else if (value instanceof JexData) {
			setArray(formatter, array, (JexData) value);
		} else {
			array.add(toValue(formatter, value, item));
		}
	}

	@SuppressWarnings("unchecked")
	private JSONArray toArray(IDataFormatter formatter, JexDataList list, boolean compact) {
		if (list == null)
			return null;

		// The cursor is moved to before the first record for reading. When marks are supported,
		// the position is saved first and restored at the end, so the caller keeps its place.
		if (list.isMarkSupported())
			list.mark();

		if (list.isSupportPrevious()) {
			list.beforeFirst();
		}

		JSONArray result = createJSONArray(formatter);
		// The header comes from the first non-null record's item ids, and later rows are written
		// in each record's own item order. For example, records {id:A,amt:1} and {id:B,amt:2} give
		// [["id","amt"],["A",1],["B",2]].
		if (compact) {

			boolean bHeader = false;
			JexData data = null;
			while (list.next()) {
				data = list.get();
				if (data == null)
					continue;

				if (bHeader == false) {
					bHeader = true;
					int nMax = data._getItemSize();
					DataItem item = null;
					JSONArray headers = createJSONArray(formatter);
					for (int i = 0; i < nMax; i++) {
						item = data._getDataItem(i);
						headers.add(item.getId());
					}

					// header add
					result.add(headers);
				}
				result.add(toCompactArray(formatter, data));
			}

		} else if (list instanceof JexDataLinkedList) {
			JexDataLinkedList list2 = (JexDataLinkedList) list;
			JexData data = null;
			for (int i = 0; i < list2.size(); i++) {
				data = (JexData) list2.get(i);
				if (data == null)
					continue;

				// Each record becomes its own object without attributes, and lists nested inside
				// it are written non-compact because compact is passed as false.
				result.add(toJSON(formatter, data, false, false));
			}
		} else {
			JexData data = null;
			while (list.next()) {
				data = list.get();
				if (data == null)
					continue;

				result.add(toJSON(formatter, data, false, false));
			}
		}

		if (list.isMarkSupported())
			list.reset();

		return result;
	}

	private JSONArray toArray(IDataFormatter formatter, JexDataList list) {
		if (list == null)
			return null;

		if (list.isMarkSupported()) list.mark();
		if (list.isSupportPrevious())list.beforeFirst();

		JSONArray rec = null;
		JexData data = null;
		JSONArray result = createJSONArray(formatter);
		while (list.next()) {
			data = list.get();
			if (data == null)
				continue;

			rec = createJSONArray(formatter);
			// Each record becomes its own positional array, with no attribute slot.
			toArray(formatter,rec, data,false);
			result.add(rec);
		}

		if (list.isMarkSupported()) list.reset();

		return result;
	}

	@SuppressWarnings("unchecked")
	protected JSONArray toCompactArray(IDataFormatter formatter, JexData data) {
		int nMax = data._getItemSize();
		DataItem item = null;

		JSONArray result = createJSONArray(formatter);
		for (int i = 0; i < nMax; i++) {
			item = data._getDataItem(i);
			Object obj = data.get(item.getId());

			if (obj instanceof JexDataList) {
				// Inside compact rows, nested lists stay compact and nested sub-data becomes
				// objects; null values still take a slot, so positions line up with the header.
				result.add(toArray(formatter, (JexDataList) obj, true));
			} else if (obj instanceof JexData) {
				result.add(toJSON(formatter, (JexData) obj, true, false));
			} else {
				result.add(toValue(formatter, obj, item));
			}
		}

		return result;
	}

	protected Object toValue(IDataFormatter formatter, Object obj, DataItem item) {
		// mask data
		if (isMaskData() && item.isMasking()) {
			if (obj instanceof String) {
				String str = obj.toString();
				if (getMaskAlgorithm() != null) {
					return JexMessageDigest.getHmacString(getMaskAlgorithm(), JexDataToJSONString.MASK_KEY, str);
				} else {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < str.length(); i++) {
						sb.append("*");
					}
					return sb.toString();

				}
			} else {
				return ("*");
			}
		}
		// Byte arrays are always Base64-encoded and never reach the formatter.
		if (obj instanceof byte[]) {
			return Base64.encodeBuffer((byte[]) obj);
		} else {
			if (formatter != null) {
				return formatter.toJSONFormat(item, item.getId(), obj);
			} else {
				return obj;
			}
		}
	}

	/**
	 * The formatter can supply its own JSON container types; without one, plain JSONObject and
	 * JSONArray are used.
	 */
	protected JSONObject createJSONObject(IDataFormatter formatter) {
		return formatter != null ? formatter.createJSONObject() : new JSONObject();
	}

	protected JSONArray createJSONArray(IDataFormatter formatter) {
		return formatter != null ? formatter.createJSONArray() : new JSONArray();
	}
}
