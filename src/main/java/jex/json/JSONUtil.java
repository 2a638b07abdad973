/*
 * Static helpers that convert between Java values and JSON text. toJSONValue tags dates and byte
 * arrays as strings ("DT:" plus epoch milliseconds, or "BA:" plus Base64), and toJexValue reverses
 * that by checking the three-character prefix. Parsing goes through JexJSONParser.parser, and list
 * and map output goes through ObjectToJSONString. toJSONString(StringBuilder, Object) and
 * toJSONString2(Object) write a single value according to its type and quote anything they do not
 * recognise, using escape for the string escaping.
 */
package jex.json;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.json.ext.JexJSONAware;
import jex.json.parser.JexJSONParser;
import jex.json.parser.ext.JexDataToJSONString;
import jex.json.parser.ext.ObjectToJSONString;
import jex.util.BASE64;

import org.json.simple.JSONAware;

/**
 * 扩展可以对Json对象进行一些处理
 *
 */
public class JSONUtil{
	@SuppressWarnings("unchecked")
	public static Object toJSONValue(Object value) {
		if(value == null){
			return null;
		}
		if(value instanceof Date){
			return "DT:" + ((Date) value).getTime();
		}else if(value instanceof byte[]){
			return "BA:" + BASE64.encodeBuffer((byte[])value);
		}
		return value;
	}
	
	public static Map<String, Object> toMap(String jsonString){
		// The cast to Map fails with ClassCastException when the parsed top level is not a map;
		// toList does the same for results that are not lists.
		return (Map<String, Object>) toObject(jsonString);
	}
	
	public static List<Object> toList(String jsonString){
		return (List<Object>) toObject(jsonString);
	}
	
	/**
	 * Null input yields null, and malformed text surfaces as the JexRuntimeException thrown by
	 * JexJSONParser.parser.
	 */
	public static Object toObject(String jsonString){
		return JexJSONParser.parser(jsonString);
	}

	public static void toJSONString(StringBuilder sb,List<?> list){
		ObjectToJSONString.toJSONString(sb,list);
	}
	
	public static String toJSONString(List<?> list){
		return ObjectToJSONString.toJSONString2(list).toString();
	}
	
	public static StringBuilder toJSONString2(List<?> list){
		return ObjectToJSONString.toJSONString2(list);
	}
	
	public static String toJSONString(Map<?, ?> map) {
		return ObjectToJSONString.toJSONString2(map).toString();
	}

	public static StringBuilder toJSONString2(Map<?, ?> map) {
		return ObjectToJSONString.toJSONString2(map);
	}

	public static void toJSONString(StringBuilder sb, Map<?, ?> map) {
		ObjectToJSONString.toJSONString(sb, map);
	}

	public static String toJexServiceJSONString(String id, Map<?, ?> map) {
		// Wraps the map as the only entry under id, so the text has the shape {"id":{...}}.
		JSONObject obj = new JSONObject();
		obj.put(id, map);
		return obj.toJSONString();
	}
	
	public static String toJexSystemLogJSONString(JexData data) {
		return JexDataToJSONString.toJSONMaskString(data);
	}
	
	/**
	 * Reverses toJSONValue. Only strings with ':' at index 2 are examined: "DT:1500" becomes new
	 * Date(1500), and "BA:" payloads are Base64-decoded. If a tagged payload fails to parse, the
	 * stack trace is printed and null is returned rather than the original string. Any other
	 * string, such as "ab:c", is returned as is.
	 */
	public static Object toJexValue(Object value) {
		if(value == null){
			return null;
		}
		if(!(value instanceof String)){
			return value;
		}

		String strValue = (String) value;
		if (strValue.length() < 3 || strValue.charAt(2) != ':') {
			return value;
		}
		if (strValue.startsWith("DT:")) {
			try {
				return new Date(Long.parseLong(strValue.substring(3)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else if (strValue.startsWith("BA:")) {
			try {
				return BASE64.decodeBuffer(strValue.substring(3));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return value;
		}
	}
	
	public static StringBuilder escape2(String s){
		StringBuilder sb = new StringBuilder();
		escape(sb, s);
		return sb;
	}
	
	/**
	 * Appends the JSON-escaped form of s without surrounding quotes. When s is null, nothing is
	 * appended.
	 */
	public static void escape(StringBuilder sb, String s){
		if(s == null){
			return;
		}
		// b holds the previous character, so '/' is escaped only when it follows '<', turning "</"
		// into "<\/". Both start at 0, so the first character has no predecessor.
		char c=0,b=0;
		int nMaxLenght = s.length();
		int i=0;
		char[] chars = s.toCharArray();
		for(; i<nMaxLenght; i++){
			b = c;
			c = chars[i];
			switch(c){
			case '\\':
			case '"':
				sb.append('\\').append(c);
				break;
			case '/':
				if (b == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append('\\');
				sb.append('b');
				break;
			case '\t':
				sb.append('\\');
				sb.append('t');
				break;
			case '\n':
				sb.append('\\');
				sb.append('n');
				break;
			case '\f':
				sb.append('\\');
				sb.append('f');
				break;
			case '\r':
				sb.append('\\');
				sb.append('r');
				break;
			default:
				// control characters, U+0080..U+009F and U+2000..U+20FF are written as \\uXXXX
				if (c >= ' ' && (c < '\u0080' || c >= '\u00a0') && (c < '\u2000' || c >= '\u2100')) {
					sb.append(c);
				} else {
					sb.append('\\');
					// Padding with "000" and keeping the last four characters always gives four
					// hex digits: 0x1f yields "0001f", of which "001f" is written, and 0x2028
					// yields "2028".
					String tmp = "000" + Integer.toHexString(c);
					int nTmp = tmp.length();
					sb.append('u');
					sb.append(tmp.charAt(nTmp - 4));
					sb.append(tmp.charAt(nTmp - 3));
					sb.append(tmp.charAt(nTmp - 2));
					sb.append(tmp.charAt(nTmp - 1));
				}	
			}
		}
	}

	/**
	 * Writes one value by type. NaN or infinite Double and Float values become null, and other
	 * numbers and booleans are written bare. JSONAware is tested before JexJSONAware, and maps and
	 * lists go to the overloads above. Anything else, Strings included, is quoted and escaped
	 * through its toString.
	 */
	public static void toJSONString(StringBuilder sb, Object value){
		if(value == null){
			sb.append("null");
		}else{
			if(value instanceof Double){
				if(((Double)value).isInfinite() || ((Double)value).isNaN()){
					sb.append("null");
				}else{
					sb.append(value.toString());
				}
			}else if(value instanceof Float){
				if(((Float)value).isInfinite() || ((Float)value).isNaN()){
					sb.append("null");
				}else{
					sb.append(value.toString());
				}
			}else if(value instanceof Number){
				sb.append(value.toString());
			}else if(value instanceof Boolean){
				sb.append(value.toString());
			}else if(value instanceof JSONAware){
				sb.append(((JSONAware)value).toJSONString());
			}else if(value instanceof JexJSONAware){
				sb.append(((JexJSONAware)value).toSimpleJSONString());
			}else if(value instanceof Map<?,?>){
				toJSONString(sb, (Map<?,?>)value);
			}else if(value instanceof List<?>){
				toJSONString(sb, (List<?>)value);
			}else{
				sb.append("\"");
				escape(sb, value.toString());
				sb.append("\"");
			}
		}
	}

	public static String toJSONString1(Object value) {
		return toJSONString2(value).toString();
	}

	/**
	 * Uses the same dispatch as toJSONString(StringBuilder, Object), but fills a fresh builder and
	 * tests for String first. Maps and lists use the toJSONString2 overloads, whose returned
	 * builders are then appended.
	 */
	public static StringBuilder toJSONString2(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value == null) {
			sb.append("null");
		} else if (value instanceof String) {
			sb.append("\"");
			sb.append(escape2((String)value));
			sb.append("\"");
		} else {
			if (value instanceof Double) {
				if (((Double) value).isInfinite() || ((Double) value).isNaN()) {
					sb.append("null");
				} else {
					sb.append(value.toString());
				}
			} else if (value instanceof Float) {
				if (((Float) value).isInfinite() || ((Float) value).isNaN()) {
					sb.append("null");
				} else {
					sb.append(value.toString());
				}
			} else if (value instanceof Number) {
				sb.append(value.toString());
			} else if (value instanceof Boolean) {
				sb.append(value.toString());
			} else if (value instanceof JSONAware) {
				sb.append(((JSONAware) value).toJSONString());
			} else if (value instanceof JexJSONAware) {
				sb.append(((JexJSONAware) value).toSimpleJSONString());
			} else if (value instanceof Map<?, ?>) {
				sb.append(toJSONString2((Map<?, ?>) value));
			} else if (value instanceof List<?>) {
				sb.append(toJSONString2((List<?>) value));
			} else {
				sb.append("\"");
				sb.append(escape2(value.toString()));
				sb.append("\"");
			}
		}
		return sb;
	}

}
