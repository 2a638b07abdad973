/*
 * Gathers static entry points that turn JSON text into listener events, custom containers,
 * JSONObject/JSONArray trees or JexData, and turn JexData back into maps and JSONObjects. Each
 * text path creates a new json-simple parser per call, so calls share no parser state. The String
 * and byte[] overloads go through a ByteArrayInputStream and an InputStreamReader. Conversions
 * between JSON maps and JexData go to two shared static converters, and parse failures surface as
 * JexRuntimeException, which is unchecked.
 */
package jex.json.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.exception.JexRuntimeException;
import jex.json.JSONObject;
import jex.json.ext.JSONContainerFactory;
import jex.json.parser.ext.JSONToJexData;
import jex.json.parser.ext.JexDataToJSON;
import jex.json.util.JSONUtil;

/**
 * JSON parser.
 * <p>
 * use json-simple Parser
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class JSONParser {
    /**
     * Shared by every call that fills JexData from a map.
     */
    private static JSONToJexData _TODATA = new JSONToJexData();
    
    /**
     * Shared converter for every toMap and toJSONObject call; it is built once, so its constructor
     * settings apply to all of them.
     */
    private static JexDataToJSON _TOMAP = new JexDataToJSON(false, null);

    /**
     * 解析JSON字符串，通过JSONParserListener解析。
     * 
     * @param json
     * @param adapter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(String json, JSONParserListener adapter) throws JexRuntimeException {
        if (json == null) return  null;
        
        InputStream input = null;
        
        try {
            // getBytes uses the platform default charset, and the InputStreamReader further down
            // decodes with the same default, so text round-trips only as far as that charset can
            // encode it.
            input = new ByteArrayInputStream(json.getBytes());
            
            return parser(input, adapter);
        } finally {
            if (input != null) {
                try { input.close(); } catch (Exception e) {};
            }
        }
    }
    
    /**
     * 解析JSON字符串，通过JSONParserListener解析。
     * 
     * @param json
     * @param adapter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(byte[] json, JSONParserListener adapter) throws JexRuntimeException {
        return parser(new ByteArrayInputStream(json), adapter);
    }
    
    /**
     * 解析JSON字符串，通过JSONParserListener解析。
     * 
     * @param json
     * @param adapter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(InputStream json, JSONParserListener adapter) throws JexRuntimeException {
        return parser(new InputStreamReader(json), adapter);
    }

    /**
     * 解析JSON字符串，通过JSONParserListener解析。
     * 
     * @param json
     * @param adapter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(Reader json, JSONParserListener adapter) throws JexRuntimeException {
        // Each json-simple event is forwarded through SimpleJSONAdapterHandler to the listener.
        // The result is whatever the listener built, read only after the whole input is consumed.
        // A null adapter fails on the first event and comes out as JexRuntimeException.
        if (json == null) return null;
        
        org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();
        
        SimpleJSONAdapterHandler listener = new SimpleJSONAdapterHandler(adapter);
        
        try {
            parser.parse(json, listener);

            return (adapter.getResultObject());
        } catch (Exception e) {
            throw new JexRuntimeException(e);
        }
    }
    
    /**
     * 通过IDataFormatter格式化json输入，格式化结果对象。
     * 
     * @param json
     * @param formattter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(String json, IDataFactory formattter) throws JexRuntimeException {
        if (json == null) return null;
        
        InputStream input = null;
        
        try {
            input = new ByteArrayInputStream(json.getBytes());
            
            return parser(input, formattter);
        } finally {
            if (input != null) {
                try { input.close(); } catch (Exception e) {};
            }
        }
    }
    
    /**
     * 通过IDataFormatter格式化json输入，格式化结果对象。
     * 
     * @param json
     * @param formattter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(byte[] json, IDataFactory formattter) throws JexRuntimeException {
        // ByteArrayInputStream reads the given array directly, and the bytes are decoded with the
        // platform default charset.
        return parser(new ByteArrayInputStream(json), formattter);
    }
    
    /**
     * 通过IDataFormatter格式化json输入，格式化结果对象。
     * 
     * @param json
     * @param formattter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(InputStream json, IDataFactory formattter) throws JexRuntimeException {
        return parser(new InputStreamReader(json), formattter);
    }
    
    /**
     * 通过IDataFormatter格式化json输入，格式化结果对象。
     * 
     * @param json
     * @param formattter
     * @return
     * @throws JexRuntimeException
     */
    public static Object parser(Reader json, IDataFactory formattter) throws JexRuntimeException {
        // Containers come from the formatter when one is given, else JSONObject and JSONArray. The
        // result is the top-level value, which may also be a bare string, number, boolean or null.
        if (json == null) return null;
        
        org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();
        
        SimpleJSONContainerFactory factory = new SimpleJSONContainerFactory(formattter);
        
        try {
            return (parser.parse(json, factory));
        } catch (Exception e) {
            throw new JexRuntimeException(e);
        }
    }
    
    /**
     * 解析Json格式数据，填充到JexData对象。
     * 
     * @param data
     * @param jsonString
     */
    public static void parser(JexData data, String jsonString) {
        // Throws ClassCastException from the cast if the text's top level is an array or a
        // primitive.
        _TODATA.parse(data, (Map) parser(jsonString));
    }
    
    /**
     * 解析Json格式数据，填充到JexData对象。
     * 
     * @param data
     * @param map
     */
    public static void parser(JexData data, Map<?, ?> map) {
        _TODATA.parse(data, map);
    }
    
    /**
     * 解析Json格式数据，填充到JexData对象。
     * 
     * @param formatter
     * @param data
     * @param map
     */
    public static void parser(IDataFormatter formatter, JexData data, Map<?, ?> map) {
        _TODATA.parse(formatter, data, map);
    }
    
    /**
     * 解析Json格式数据，并返回Json格式数据结果对象。
     * 
     * @param jsonString
     * @return
     */
    public static Object parser(String jsonString) {
        if (jsonString == null) return null;
        
        org.json.simple.parser.JSONParser parser = new org.json.simple.parser.JSONParser();
        
        try {
            return parser.parse(jsonString, new JSONContainerFactory());
        } catch (Exception e) {
            throw new JexRuntimeException(e);
        }
    }
    
    /**
     * 从JexData对象转换成JSON字符串
     * @param data
     * @return
     */
    public static String toJSONString(JexDataList data) {
        return (JSONUtil.toJSONString((List) data));
    }
    
    /**
     * 从JexData对象转换成JSON字符串， 输出结果写入到writer。
     * 
     * @param out
     * @param data
     */
    public static void writeJSONString(Writer out, JexData data) {
        
    }
    
    /**
     * 从JexData对象转换成JSON字符串， 输出结果写入到writer。
     * 
     * @param out
     * @param data
     */
    public static void writeJSONString(Writer out, JexDataList data) {
        
    }

    public static String toJSONString(List<?> data) {
        return (JSONUtil.toJSONString(data));
    }

    public static Map<Object, Object> toMap(JexData data){
        return (toMap(null, data));
    }
    
    public static Map<Object, Object> toMap(IDataFormatter formatter, JexData data){
        // The target is a ConcurrentHashMap, which cannot hold null keys or values, unlike
        // JSONObject with its JSON_NULL sentinel.
        Map<Object, Object> map = new ConcurrentHashMap<Object, Object>();

        _TOMAP.parse(formatter, map, data, false);
        
        return map;
    }
    
    public static void toMap(JexData data, Map<?, ?> map){
        toMap(null, data, map);
    }
    
    public static void toMap(IDataFormatter formatter, JexData data, Map<?, ?> map) {
        // The map is cast to a raw Map so the converter can put entries into it regardless of its
        // declared type parameters.
        _TOMAP.parse(formatter, (Map)map, data, false);
    }
    
    /**
     * Fills a new JSONObject through the same converter as toMap, with no formatter.
     */
    public static JSONObject toJSONObject(JexData data) {
        JSONObject json = new JSONObject();
        
        toJSONObject(data, json);
        
        return json;
    }

    public static void toJSONObject(JexData data, JSONObject json) {
        toJSONObject(null, data, json);
    }

    public static void toJSONObject (IDataFormatter formatter, JexData data, JSONObject json) {
        _TOMAP.parse(formatter, json, data, false);
    }
}
