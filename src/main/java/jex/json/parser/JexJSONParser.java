/*
 * Entry points for turning JSON text into containers, JexData or listener callbacks, and for
 * turning JexData back into JSON text or maps. The String, byte-array and stream overloads all
 * funnel into the InputStreamReader method. That method runs the json-simple parser with a
 * JexSimpleJSONAdapterHandler, then asks the listener for its result. The remaining methods
 * delegate to JSONStringToJexData, MapToJexData, JexDataToJSONString and JexDataToMap.
 */
package jex.json.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.formatter.IJexDataFormatter;
import jex.exception.JexRuntimeException;
import jex.json.JSONObject;
import jex.json.JSONUtil;
import jex.json.ext.JSONContainerFactory;
import jex.json.ext.JexJSONExtend;
import jex.json.parser.ext.JSONStringToJexData;
import jex.json.parser.ext.JexDataToJSONString;
import jex.json.parser.ext.JexDataToMap;
import jex.json.parser.ext.MapToJexData;

import org.json.simple.parser.JSONParser;

/**
 * 解析Json对象
 *  
 */
public class JexJSONParser {
	
	/**
	 * Null text returns null. The bytes are encoded with the platform default charset, which
	 * matches the default-charset reader that the stream overload builds.
	 */
	public static Object parser(String json, JexJSONParserListener adapter) throws JexRuntimeException {
		if (json == null) {
			return null;
		}
		InputStream input = null;
		try {
			input = new ByteArrayInputStream(json.getBytes());
			return parser(input, adapter);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch(Exception e) {}
			}
		}
	}

	public static Object parser(byte[] json, JexJSONParserListener adapter) throws JexRuntimeException {
		return parser(new ByteArrayInputStream(json), adapter);
	}

	public static Object parser(InputStream json, JexJSONParserListener adapter) throws JexRuntimeException {
		return parser(new InputStreamReader(json), adapter);
	}

	/**
	 * Any failure from parsing or from the listener is wrapped in JexRuntimeException. The value
	 * returned is whatever the listener's getResultObject gives after parsing, which is null for a
	 * JexJSONParserAdapter that does not override it.
	 */
	public static Object parser(InputStreamReader json, JexJSONParserListener adapter) throws JexRuntimeException {
		if (json == null) {
			return null;
		}
		JSONParser parser = new JSONParser();
		JexSimpleJSONAdapterHandler listener = new JexSimpleJSONAdapterHandler(adapter);
		try {
			parser.parse(json, listener);
			return adapter.getResultObject();
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}
	
	public static void parser(JexData data, String jsonString){
		JSONStringToJexData.toJexData(data, jsonString);
	}

	public static void parser(JexData data, Map<?,?> map){
		MapToJexData.toJexData(data, map);
	}
	
	public static void parser(IJexDataFormatter format, JexData data, Map<?,?> map){
		MapToJexData.toJexData(format, data, map);
	}

	public static Object parser(String jsonString){
		if(jsonString == null){
			return null;
		}
		JSONParser parser = new JSONParser();
		try {
			// Containers are built through JSONContainerFactory. When the top-level result
			// implements JexJSONExtend, input checking is switched off on it, with true passed as
			// the second flag.
			Object result = parser.parse(jsonString, new JSONContainerFactory());
			if(result instanceof JexJSONExtend){
				((JexJSONExtend)result).setCheckJexInput(false, true);
			}
			return result;
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}

	public static String toSimpleJSONString(JexData data){
		return JexDataToJSONString.toSimpleJSONString(data);
	}
	
	public static String toJSONJexString(JexData data){
		return JexDataToJSONString.toJSONJexString(data);
	}
	
	public static String toJSONString(JexData data){
		return JexDataToJSONString.toJSONString(data);
	}
	
	public static String toJSONString(JexDataList data){
		return JSONUtil.toJSONString((List)data);
	}
	
	public static String toJSONString(List<?> data){
		return JSONUtil.toJSONString(data);
	}
	
	public static String toJSONMaskString(JexData data){
		return JexDataToJSONString.toJSONMaskString(data);
	}
	
	public static Map<Object, Object> toMap(JexData data){
		return toMap(null, data);
	}
	
	public static Map<Object, Object> toMap(IJexDataFormatter formatter, JexData data){
		// ConcurrentHashMap rejects null keys and values, so whatever JexDataToMap puts here must
		// be non-null.
		Map<Object, Object> map = new ConcurrentHashMap<Object, Object>();
		JexDataToMap.toMap(formatter, data, map);
		return map;
	}

	public static void toMap(JexData data, Map<?, ?> map){
		toMap(null, data, map);
	}
	
	public static void toMap(IJexDataFormatter formatter, JexData data, Map<?, ?> map){
		JexDataToMap.toMap(formatter, data, (Map) map);
	}

	public static JSONObject toJSONObject(JexData data) {
		JSONObject json = new JSONObject();
		toJSONObject(data, json);
		return json;
	}

	public static void toJSONObject(JexData data, JSONObject json) {
		toJSONObject(null, data, json);
	}

	/**
	 * Fills the given JSONObject in place; the shorter overloads pass a null formatter.
	 */
	public static void toJSONObject(IJexDataFormatter formatter, JexData data, JSONObject json) {
		JexDataToMap.toMap(formatter, data, json, true);
	}
}
