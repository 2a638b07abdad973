package jex.json.parser.ext;

import java.security.SecureRandom;
import java.util.Iterator;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.item.JexDataItem;
import jex.data.item.JexIMODataItem;
import jex.enums.JexIMOType;
import jex.json.JSONUtil;
import jex.util.JexDomainUtil;
import jex.util.JexUtil;
import jex.util.StringUtil;
import jex.util.crypto.JexMessageDigest;

/**
 * JexData 객체를 JSON 문법을 따르는 문자열(JSON String)로 변환한다.
 */
public class JexDataToJSONString {

	static final byte[] MASK_KEY = new byte[16];

	static {
		new SecureRandom().nextBytes(MASK_KEY);
	}

	/**
	 * 지정한 JexData 객체를 단순 정보를 제외한 필드 정보만을 JSON 문법의 문자열로 변환한다.
	 * 
	 * @param data JexData
	 * @return 필드정보에 대한 JSON 문자열
	 */
	public static String toSimpleJSONString(JexData data) {
		return toSimpleJSONString(data, false);
	}

	/**
	 * 지정한 JexData 객체를 Property만을 JSON 문법의 문자열로 변환한다.
	 * 
	 * @param data JexData
	 * @return 필드정보에 대한 JSON 문자열
	 */
	public static String toJSONJexString(JexData data) {
		return toJSONJexString(data, false);
	}

	/**
	 * 지정한 JexData 객체를 JSON 문법의 문자열로 변환한다.
	 * 
	 * @param data JexData
	 * @return JexData에 대한 JSON 문자열
	 */
	public static String toJSONString(JexData data) {
		return toJSONString(data, false);
	}

	/**
	 * 지정한 JexData 객체를 JSON 문법의 문자열로 변환하고, 기제한 필드의 정보는 마스킹 처리한다.
	 * 
	 * @param data JexData
	 * @return JexData에 대한 JSON 문자열
	 */
	public static String toJSONMaskString(JexData data) {
		return toJSONMaskString(data, false);
	}

	/**
	 * 지정한 JexData 객체를 단순 정보를 제외한 필드 정보만을 JSON 문법의 문자열로 변환한다.
	 * 
	 * @param data JexData
	 * @param null2void Null 처리를 Void로 처리할지의 여부
	 * @return 필드정보에 대한 JSON 문자열
	 */
	public static String toSimpleJSONString(JexData data, boolean null2void) {
		if (data == null) {
			return null;
		}
		return toJSONString((String) null, data, true, true, true, null2void).toString();
	}

	/**
	 * 지정한 JexData 객체를 Property만을 JSON 문법의 문자열로 변환한다.
	 * 
	 * @param data JexData
	 * @param null2void Null 처리를 Void로 처리할지의 여부
	 * @return 필드정보에 대한 JSON 문자열
	 */
	public static String toJSONJexString(JexData data, boolean null2void) {
		if (data == null) {
			return null;
		}
		StringBuilder sbResult = new StringBuilder();

		sbResult.append("{");
		sbResult.append(toJSONString(data.get_Id(), data, true, false, false, null2void));
		sbResult.append("}");

		return sbResult.toString();
	}

	/**
	 * 지정한 JexData 객체를 JSON 문법의 문자열로 변환한다.
	 * 
	 * @param data JexData
	 * @param null2void Null 처리를 Void로 처리할지의 여부
	 * @return JexData에 대한 JSON 문자열
	 */
	public static String toJSONString(JexData data, boolean null2void) {
		if (data == null) {
			return null;
		}
		StringBuilder sbResult = new StringBuilder();

		sbResult.append("{");
		sbResult.append(toJSONString(data.get_Id(), data, true, true, false, null2void));
		sbResult.append("}");

		return sbResult.toString();
	}

	/**
	 * 지정한 JexData 객체를 JSON 문법의 문자열로 변환하고, 기제한 필드의 정보는 마스킹 처리한다.
	 * 
	 * @param data JexData
	 * @param null2void Null 처리를 Void로 처리할지의 여부
	 * @return JexData에 대한 JSON 문자열
	 */
	public static String toJSONMaskString(JexData data, boolean null2void) {
		if (data == null) {
			return null;
		}
		StringBuilder sbResult = new StringBuilder();
		sbResult.append("{");
		sbResult.append(toJSONString(data.get_Id(), data, true, true, true, null2void));
		sbResult.append("}");
		return sbResult.toString();
	}

	private static StringBuilder toJSONString(String id, JexData data, boolean first, boolean standard,
			boolean mask, boolean null2void) {
		return toJSONString(id, data, first, false, standard, mask, null2void);
	}

	private static StringBuilder toJSONString(String id, JexData data, boolean first, boolean listItem,
			boolean standard, boolean mask, boolean null2void) {
		StringBuilder buff = new StringBuilder();
		if (data == null) {
			return buff;
		}
		if (first == false) {
			buff.append(",");
		}
		// List items and a blank id get no key, so an element inside a JSON array is written as a
		// bare object.
		if (listItem == false && StringUtil.isBlank(id) == false) {
			buff.append("\"").append(id).append("\":");
		}
		buff.append("{");

		JexDataItem items[] = data.get_JexDataItems();
		boolean bFirst = true;

		// The version node is always written first with first=true, which is what lets every later
		// node start with a comma.
		makeJSONNode(buff, JexJSON2DomainListener.ID_VERSION, data.get_Version(), true, standard, false);
		if (data.get_ReverseClass() != null) {
			// These attributes are written onto the data object itself, so serializing changes its
			// attribute set and repeated calls overwrite the same keys.
			data.setAttribute("_reverse_class_", data.get_ReverseClass().getName());
		}
		data.setAttribute("_class_", data.getClass().getName());

		// 하위 JexData 필드의 클래스명을 Attribute로 기록한다.
		Object objValue = null;
		if (items != null) {
			// MATCH items are skipped here because their value depends on a target field; only
			// plain fields that hold a JexData get a class-name attribute.
			for (JexDataItem item : items) {
				if ((item instanceof JexIMODataItem)
						&& ((JexIMODataItem) item).getIMODataType() == JexIMOType.MATCH) {
					continue;
				}
				if (JexDomainUtil.hasField(data, item, false) == false) {
					continue;
				}
				objValue = JexDomainUtil.getValue(data, item);
				if (objValue instanceof JexData) {
					data.setAttribute("_resource_" + item.getId(), objValue.getClass().getName());
				}
			}
		}

		// A null iterator omits the attribute block entirely, while an empty one still writes an
		// empty attribute object.
		Iterator<String> ite = data.getAttributes();
		if (ite != null) {
			buff.append(", \"").append(JexJSON2DomainListener.ID_ATTRIBUTE).append("\":").append("{");

			String strKey = null;
			while (ite.hasNext()) {
				strKey = ite.next();
				if (strKey == null) {
					continue;
				}
				objValue = data.getAttribute(strKey);
				if (objValue == null) {
					continue;
				}
				// Throwable attributes are stored under the key prefixed with an underscore and
				// written as text, so they never clash with an attribute of the same name.
				if (objValue instanceof Throwable) {
					makeJSONNode(buff, "_" + strKey, StringUtil.toString((Throwable) objValue), bFirst, standard, false);
				} else {
					makeJSONNode(buff, strKey, objValue, bFirst, standard, false);
				}
				bFirst = false;
			}
			buff.append("}");
		}

		objValue = null;
		if (items != null) {
			for (JexDataItem item : items) {
				if (item instanceof JexIMODataItem) {
					JexIMODataItem imoItem = (JexIMODataItem) item;
					// MATCH_FIELD items are reached only through their MATCH item, so emitting
					// them here would duplicate the value.
					if (imoItem.getIMODataType() == JexIMOType.MATCH_FIELD) {
						continue;
					} else if (imoItem.getIMODataType() == JexIMOType.MATCH) {
						// The target value picks the match field id; if it yields nothing, the
						// field id for the "DEFAULT" key is used instead.
						Object obj = JexUtil.getTargetValue(data, imoItem.getTarget(), true);
						if (obj != null
								&& StringUtil.isBlank(imoItem.getMatchFieldId(obj.toString())) == false) {
							if (JexDomainUtil.hasField(data, imoItem.getMatchFieldId(obj.toString()),
									false)) {
								objValue = JexDomainUtil.getValue(data,
										imoItem.getMatchFieldId(obj.toString()));
							}
						}

						if (objValue == null) {
							objValue = JexDomainUtil.getValue(data,
									imoItem.getMatchFieldId("DEFAULT"));
						}
						// In non-standard output a null value drops the key altogether; standard
						// output keeps it as null.
						if (standard == false && objValue == null) {
							continue;
						}
					} else {
						objValue = JexDomainUtil.getValue(data, item);
					}
				} else {
					if (JexDomainUtil.hasField(data, item, false) == false) {
						continue;
					}
					objValue = JexDomainUtil.getValue(data, item);
				}

				if (standard == false && objValue == null) {
					continue;
				}

				buff.append(toJSONString(item, objValue, false, standard, mask, null2void));
				// objValue is reset because the MATCH branch tests it for null and would otherwise
				// see the previous item's value.
				objValue = null;
			}
		}
		buff.append("}");
		return buff;
	}

	private static StringBuilder toJSONString(JexDataItem item, Object obj, boolean first, boolean standard,
			boolean mask, boolean null2void) {
		StringBuilder buff = new StringBuilder();
		if (obj instanceof JexDataList) {
			JexDataList list = (JexDataList) obj;
			if (list != null) {
				if (first == false) {
					buff.append(",");
				}
				// When the list can move backwards its cursor is marked, rewound and restored, so
				// serializing does not change the caller's position; otherwise iteration starts
				// from the current position and consumes the list.
				if (list.isSupportPrevious()) {
					list.mark();
					list.beforeFirst();
				}
				buff.append("\"").append(item.getId()).append("\"").append(":[");
				boolean bFirst = true;
				JexData data = null;
				while (list.next()) {
					data = list.get();
					if (data == null) {
						continue;
					}
					buff.append(toJSONString(data.get_Id(), data, bFirst, true, standard, mask, null2void));
					bFirst = false;
				}
				buff.append("]");
				if (list.isSupportPrevious()) {
					list.reset();
				}
			}
		} else if (obj instanceof JexData) {
			buff.append(toJSONString(item.getId(), (JexData) obj, first, standard, mask, null2void));
		} else {
			// With null2void a null scalar becomes an empty string, but only for items without a
			// resource id, since those stand for nested data.
			if (null2void && obj == null && item.getResourceId() == null) {
				makeJSONNode(buff, item.getId(), "", first, standard, mask && item.isMasking());
			} else {

				makeJSONNode(buff, item.getId(), obj, first, standard, mask && item.isMasking());
			}
		}
		return buff;
	}

	private static void makeJSONNode(StringBuilder buff, String key, Object value, boolean first,
			boolean standard, boolean maskData) {
		if (first == false) {
			buff.append(",");
		}
		if (value == null) {
			buff.append("\"");
			JSONUtil.escape(buff, key);
			buff.append("\":null");
		} else if (maskData) {
			// Masked values are replaced by an MD5 HMAC under a key drawn once per process, prefixed
			// with "M5:", so the output shows whether values are equal but not what they are.
			String strUserValue = JexMessageDigest.getHmacString(JexMessageDigest.Algorithm.MD5, MASK_KEY,
					String.valueOf(value));
			buff.append("\"");
			JSONUtil.escape(buff, key);
			buff.append("\":").append("\"M5:");
			JSONUtil.escape(buff, JSONUtil.toJSONValue(strUserValue).toString());
			buff.append("\"");
		} else {
			buff.append("\"");
			JSONUtil.escape(buff, key);
			buff.append("\":");
			// Standard mode writes the raw value; otherwise the value is first converted with
			// toJSONValue.
			if (standard) {
				JSONUtil.toJSONString(buff, value);
			} else {
				JSONUtil.toJSONString(buff, JSONUtil.toJSONValue(value));
			}
		}
	}

}
