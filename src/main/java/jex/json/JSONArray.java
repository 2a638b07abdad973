/*
 * Holds a JSON array as a synchronized Vector whose elements are read by index through typed
 * getters that fall back to a caller default. It renders itself through JSONUtil for toString and
 * writing. The check-input flag is a plain field, and setCheckJexInput can push it down into
 * nested arrays and objects.
 */
package jex.json;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

import jex.json.ext.JSONAware;
import jex.json.ext.JexJSONExtend;
import jex.util.JexUtil;

/**
 * JSON Array
 * 
 *
 */
@SuppressWarnings("unchecked")
public class JSONArray extends Vector implements List, JSONAware, JexJSONExtend {

    private static final long serialVersionUID = -7051498052850439365L;
    
    private boolean _bCheckJexInput     = false;
    
    public void setCheckJexInput(boolean bCheck, boolean bAllChiledren) {
        _bCheckJexInput = bCheck;
        
        // With bAllChiledren set, the flag is passed down with true, so nested JexJSONExtend
        // elements at every depth get the same value; other element types are skipped.
        if (bAllChiledren) {
            for (Object value : this) {
                if (value instanceof JexJSONExtend) ((JexJSONExtend) value).setCheckJexInput(bCheck, true);
            }
        }
    }

    public boolean isCheckJexInput() {
        return _bCheckJexInput;
    }

    @Override
    public boolean add(Object obj) {
        return (super.add(obj));
    }

    @Override
    public String toString() {
        return (toJSONString());
    }

    public String toJSONString() {
        return (JSONUtil.toJSONString(this));
    }

    /**
     * Throws ClassCastException when the element is not a JSONObject; Vector's bounds check
     * applies to the index.
     */
    public JSONObject getJSONObject(int index) {
        return (JSONObject) super.get(index);
    }

    public JSONArray(){
        super();
    }

    public int getInt(int index){
        return (getInt(index, 0));
    }
    
    public int getInt(int index, int def) {
        return (JexUtil.toInt(get(index), def));
    }
    
    /**
     * A null element yields the text "null", not null; use the two-argument form to get a default
     * instead.
     */
    public String getString(int index){
        return String.valueOf(get(index));
    }
    
    public String getString(int index, String def){
        return get(index) != null ? String.valueOf(get(index)) : def;
    }
    
    public long getLong(int index){
        return getLong(index, 0);
    }
    
    public long getLong(int index, long def){
        return JexUtil.toLong(get(index), def);
    }
    
    public double getDouble(int index){
        return getDouble(index, 0);
    }
    
    public double getDouble(int index, double def){
        return JexUtil.toDouble(get(index), def);
    }
    
    public boolean getBoolean(int index){
        return getBoolean(index, false);
    }
    
    public boolean getBoolean(int index, boolean def){
        return JexUtil.toBoolean(get(index), def);
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        out.write(toJSONString());
        out.flush();
    }

}
