/*
 * Holds a JSON object on a ConcurrentHashMap and offers typed getters, parsing entry points and
 * writers. ConcurrentHashMap rejects null values, so put stores the JSON_NULL sentinel in their
 * place and get turns it back into null; callers see ordinary nulls while containsKey still
 * reports such keys. Parsing runs through json-simple with JSONContainerFactory, so nested objects
 * and arrays come back as JSONObject and JSONArray. The fromObject and fromArray variants differ
 * in whether a failure yields an empty container or an exception. Every writeJSONString path
 * renders the full text via toJSONString first.
 */
package jex.json;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jex.json.ext.JSONAware;
import jex.json.ext.JSONContainerFactory;
import jex.json.ext.JexJSONExtend;
import jex.json.parser.JSONParseException;
import jex.util.JexUtil;

import org.json.simple.parser.JSONParser;

/**
 * JSON Object.
 * 
 * @note using Java concurrent package.
 * 
 */
@SuppressWarnings("unchecked")
public class JSONObject extends ConcurrentHashMap implements Map, JSONAware, JexJSONExtend {
    /**
     * Marker stored in place of null values and compared by identity; values() and entrySet() are
     * not overridden, so they expose it as is.
     */
    public static final Object JSON_NULL            = new Object();
    
    private static final long serialVersionUID      = -3680529713610903823L;

    private boolean _bCheckJexInput                 = false;

    public void setCheckJexInput(boolean bCheck, boolean bAllChiledren) {
        _bCheckJexInput = bCheck;
        
        if (bAllChiledren) {
            for (Object value : values()) {
                if (value instanceof JexJSONExtend) ((JexJSONExtend) value).setCheckJexInput(bCheck, true);
            }
        }
    }

    public boolean isCheckJexInput() {
        return _bCheckJexInput;
    }

    @Override
    public boolean containsKey(Object key) {
        // Looks the key up in the underlying map, where a null-valued entry holds JSON_NULL, so a
        // key put with null counts as present.
        if (super.get(key) != null) {
            return true;
        }
        
        return false;
    }

    @Override
    public Object put(Object key, Object value) {
        // Example: put("a", null) stores JSON_NULL, and a later get("a") returns null again.
        if (value == null) return (super.put(key, JSON_NULL));
        
        return (super.put(key, value));
    }

    public int getInt(Object key) {
        return (getInt(key, 0));
    }

    public int getInt(Object key, int def) {
        return (JexUtil.toInt(get(key), def));
    }

    public String getString(Object key) {
        return (getString(key, null));
    }

    public String getString(Object key, String def) {
        Object obj = get(key);
        
        return obj != null ? String.valueOf(obj) : def;
    }

    public long getLong(Object key) {
        return (getLong(key, 0));
    }

    public long getLong(Object key, long def) {
        return (JexUtil.toLong(get(key), def));
    }

    public double getDouble(Object key) {
        return (getDouble(key, 0.0));
    }

    public double getDouble(Object key, double def) {
        return (JexUtil.toDouble(get(key), def));
    }

    public boolean getBoolean(Object key) {
        return (getBoolean(key, false));
    }

    public boolean getBoolean(Object key, boolean def) {
        return (JexUtil.toBoolean(get(key), def));
    }

    public float getFloat(Object key) {
        return getFloat(key, 0F);
    }

    public float getFloat(Object key, float def) {
        return JexUtil.toFloat(get(key), def);
    }

    public short getShort(Object key) {
        return getShort(key, (short) 0);
    }

    /**
     * Numbers are narrowed with shortValue, so 70000 becomes 4464. Text is tried as decimal first,
     * then, if it starts with lowercase 0x, as hex through Short.decode: "0x7F" gives 127, while
     * "0xFFFF" is out of range and returns def.
     */
    public short getShort(Object key, short def) {
        Object o = get(key);
        if (o == null)
            return def;
        if (o instanceof Number)
            return ((Number) o).shortValue();
        String num = o.toString();
        try {
            return Short.parseShort(num);
        }
        catch (Exception e) {
        }
        // hexadecimal value
        if (num.startsWith("0x"))
            try {
                return Short.decode(num);
            }
            catch (Exception e1) {
            }
        return def;
    }

    /**
     * Throws ClassCastException if the value is not a JSONObject; an absent or null-valued key
     * gives null.
     */
    public JSONObject getJSONObject(Object key) {
        return (JSONObject) get(key);
    }

    public JSONArray getJSONArray(Object key) {
        return (JSONArray) get(key);
    }

    @Override
    public Object get(Object key) {
        Object result = super.get(key);
        
        if (result == JSON_NULL) return null;
        
        return result;
    }

    @Override
    public String toString() {
        return (toJSONString());
    }

    public String toJSONString() {
        return JSONUtil.toJSONString(this);
    }

    /**
     * Any failure, including a top-level array failing the cast, prints the stack trace and yields
     * a new empty object, so callers cannot tell bad input from {}.
     */
    public static JSONObject fromObject(String json) {
        try {
            return (JSONObject) fromJSON(new StringReader(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return new JSONObject();
    }

    public static JSONObject fromObject(File file) throws JSONParseException, FileNotFoundException {
        return fromObject(file, null);
    }

    /**
     * A missing file throws FileNotFoundException, while a parse failure becomes an empty object
     * in the stream overload. The stream is closed here, and close errors are ignored.
     */
    public static JSONObject fromObject(File file, String enc) throws JSONParseException, FileNotFoundException {
        InputStream input = null;

        try {
            input = new FileInputStream(file);

            return fromObject(input, enc);
        } finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (Exception e) {
                }
            }
        }
    }

    public static JSONObject fromObject(InputStream input) throws JSONParseException {
        return fromObject(input, null);
    }

    /**
     * Only JSONParseException is turned into an empty object; a ClassCastException from a
     * non-object top level reaches the caller.
     */
    public static JSONObject fromObject(InputStream input, String enc) throws JSONParseException {
        try {
            return (JSONObject) fromJSON(input, enc);
        }
        catch (JSONParseException e) {
            return new JSONObject();
        }
    }

    /**
     * Unlike fromObject(String), failures are dropped silently and give a new empty array.
     */
    public static JSONArray fromArray(String json) {
        try {
            return (JSONArray) fromJSON(new StringReader(json));
        } catch (Exception e) {
        }
        
        return new JSONArray();
    }

    public static JSONArray fromArray(File file) throws JSONParseException {
        return fromArray(file, null);
    }

    /**
     * Here a missing file is wrapped in JSONParseException rather than thrown as
     * FileNotFoundException.
     */
    public static JSONArray fromArray(File file, String enc) throws JSONParseException {
        InputStream input = null;

        try {
            input = new FileInputStream(file);

            return fromArray(input, enc);
        }
        catch (FileNotFoundException e) {
            throw new JSONParseException(e);
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (Exception e) {
                }
            }
        }
    }

    public static JSONArray fromArray(InputStream input) throws JSONParseException {
        return fromArray(input, null);
    }

    /**
     * No fallback here: parse errors propagate as JSONParseException.
     */
    public static JSONArray fromArray(InputStream input, String enc) throws JSONParseException {
        return (JSONArray) fromJSON(input, enc);
    }

    public static Object fromJSON(String json) throws JSONParseException {
        return fromJSON(new StringReader(json));
    }

    public static Object fromJSON2(InputStream input) throws JSONParseException {
        return fromJSON(input, null);
    }

    /**
     * A null enc decodes with the platform default charset; an unknown charset name becomes a
     * JSONParseException.
     */
    public static Object fromJSON(InputStream input, String enc) throws JSONParseException {
        try {
            if (enc != null) {
                return fromJSON(new InputStreamReader(input, enc));
            }
            else {
                return fromJSON(new InputStreamReader(input));
            }
        }
        catch (UnsupportedEncodingException e) {
            throw new JSONParseException(e);
        }
    }

    /**
     * Wraps every Throwable, runtime errors included, in JSONParseException. The reader is not
     * closed here; the File overloads close their stream themselves.
     */
    public static Object fromJSON(Reader reader) throws JSONParseException {
        try {
            return new JSONParser().parse(reader, JSONContainerFactory.getInstance());
        }
        catch (Throwable t) {
            throw new JSONParseException(t);
        }
    }

    public void writeJSONString(Writer out) throws IOException {
        out.write(toJSONString());
        out.flush();
    }

    public void writeJSONString(File out) throws IOException {
        writeJSONString(out, null);
    }

    /**
     * Opens the file with append false, so existing content is replaced. The close in finally
     * swallows every Throwable, including the case where opening failed and os is still null.
     */
    public void writeJSONString(File out, String encoding) throws IOException {
        OutputStream os = null;

        try {
            os = new FileOutputStream(out, false);
            writeJSONString(os, encoding);
        }
        finally {
            try {
                os.close();
            }
            catch (Throwable e) {
            }
        }
    }

    public void writeJSONString(OutputStream out) throws IOException {
        writeJSONString(out, null);
    }

    /**
     * The OutputStreamWriter is not closed, which leaves out open; the flush inside
     * writeJSONString(Writer) is what pushes its buffered, encoded bytes into out. A null encoding
     * uses the platform default.
     */
    public void writeJSONString(OutputStream out, String encoding) throws IOException {
        Writer writer = null;

        if (encoding != null) {
            writer = new OutputStreamWriter(out, encoding);
        }
        else {
            writer = new OutputStreamWriter(out);
        }

        writeJSONString(writer);
    }
}
