/*
 * Lets an IDataFactory supply the JSONObject and JSONArray subclasses that json-simple builds
 * while parsing. With a null factory it falls back to the plain JSONObject and JSONArray of
 * JSONContainerFactory.
 */
package jex.json.parser;

import java.util.List;
import java.util.Map;

import jex.json.ext.JSONContainerFactory;

public class SimpleJSONContainerFactory extends JSONContainerFactory {
    private IDataFactory _formatter = null;
    
    public SimpleJSONContainerFactory(IDataFactory formatter) {
        super();
        
        _formatter = formatter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map createObjectContainer() {
        return (_formatter != null) ? _formatter.createJSONObject() : super.createObjectContainer();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List creatArrayContainer() {
        return (_formatter != null) ? _formatter.createJSONArray() : super.creatArrayContainer();
    }

}
