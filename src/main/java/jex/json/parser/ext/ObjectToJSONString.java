package jex.json.parser.ext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.json.JSONUtil;

/**
 * <p>
 * Title: object 转换成 json 字符串
 * </p>
 */
public class ObjectToJSONString {
	
	/**
	 * 
	 * <p>Title: object 转换成 json 字符</P>
	 * @param sb 存放 json 字符串
	 * @param list 将要转换的对象
	 */
	public static void toJSONString(StringBuilder sb, List<?> list) {
		if (list != null){
			sb.append("[");
			boolean first = true;
			
			Iterator<?> iter = list.iterator();
			Object objValue = null;
			
			// Each element is normalised by JSONUtil.toJSONValue before it is serialised, with
			// commas only between elements. For example, [1,2] gives "[1,2]" and an empty list
			// gives "[]".
			while (iter.hasNext()){
				objValue = JSONUtil.toJSONValue(iter.next());
				if (first) {
					first = false;
				} else {
					sb.append(',');
				}
				sb.append(JSONUtil.toJSONString2(objValue));
			}
			sb.append("]");
		}else{
			// A null list writes the JSON literal null rather than an empty array.
			sb.append("null");
		}
	}
	
	/**
	 * 
	 * <p>Title: object 转换成 json 字符</P>
	 * @param list 将要转换的对象
	 * @return json 字符串
	 */
	public static StringBuilder toJSONString2(List<?> list) {
		// Same output as toJSONString(StringBuilder, List), but written to a new builder that is
		// returned.
		StringBuilder sb = new StringBuilder();
		if (list != null){
			sb.append("[");
			boolean first = true;
			
			Iterator<?> iter = list.iterator();
			Object objValue = null;
			
			while (iter.hasNext()){
				objValue = JSONUtil.toJSONValue(iter.next());
				if (first) {
					first = false;
				} else {
					sb.append(',');
				}
				sb.append(JSONUtil.toJSONString2(objValue));
			}
			sb.append("]");
		}else{
			sb.append("null");
		}
		return sb;
	}
	
	/**
	 * 
	 * <p>Title: object 转换成 json 字符</P>
	 * @param sb 存放 json 字符串
	 * @param map 将要转换的对象
	 */
	public static void toJSONString(StringBuilder sb, Map<?,?> map) {
		if (map != null){
			boolean first = true;
			Iterator<?> iter = map.keySet().iterator();
			Object objKey = null,objValue = null;
			sb.append('{');
			// Entries follow the map's own key order. Keys go through String.valueOf, so a null
			// key becomes the string "null".
			while (iter.hasNext()){
				if(first){
					first = false;
				}else{
					sb.append(',');
				}
				
				objKey = iter.next();
				objValue = JSONUtil.toJSONValue(map.get(objKey));
				sb.append(ObjectToJSONString.toJSONString(String.valueOf(objKey), objValue));
			}
			sb.append('}');
		}else{
			sb.append("null");
		}
	}
	
	/**
	 * 
	 * <p>Title: object 转换成 json 字符</P>
	 * @param map 将要转换的对象
	 * @return json 字符串
	 */
	public static StringBuilder toJSONString2(Map<?,?> map) {
		// Same output as toJSONString(StringBuilder, Map), but written to a new builder that is
		// returned.
		StringBuilder sb = new StringBuilder();
		if (map != null){
			boolean first = true;
			Iterator<?> iter = map.keySet().iterator();
			Object objKey = null,objValue = null;
			sb.append('{');
			while (iter.hasNext()){
				if(first){
					first = false;
				}else{
					sb.append(',');
				}
				
				objKey = iter.next();
				objValue = JSONUtil.toJSONValue(map.get(objKey));
				sb.append(ObjectToJSONString.toJSONString(String.valueOf(objKey), objValue));
			}
			sb.append('}');
		}else{
			sb.append("null");
		}
		return sb;
	}
	
	
	/**
	 * 生成 "key":value 形式的键值对
	 */
	private static StringBuilder toJSONString(String key, Object value) {
		StringBuilder sb = new StringBuilder();
		sb.append('\"');
		// Keys are always quoted. Only a non-null key is escaped, and a null key is written as
		// "null".
		if (key == null){
			sb.append("null");
		}else{
			sb.append(JSONUtil.escape2(key));
		}
		sb.append('\"').append(':');
		sb.append(JSONUtil.toJSONString2(value));
		return sb;
	}
}
