/*
 * Plugs JSONObject and JSONArray into json-simple's parser as container types, so parsed objects
 * get typed getters and null-sentinel storage; getInstance hands out one shared, stateless
 * instance.
 */
package jex.json.ext;

import java.util.List;
import java.util.Map;

import jex.json.JSONArray;
import jex.json.JSONObject;

import org.json.simple.parser.ContainerFactory;

/**
 * JSON Container Factory
 * 
 *
 */
public class JSONContainerFactory implements ContainerFactory {
    private static JSONContainerFactory _instance = new JSONContainerFactory();
    
    public static JSONContainerFactory getInstance(){
        return _instance;
    }
    
    @SuppressWarnings("unchecked")
    public Map createObjectContainer() {
        return new JSONObject();
    }

    public List creatArrayContainer() {
        return new JSONArray();
    }

}
