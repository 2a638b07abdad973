/*
 * Lets a caller supply its own JSONObject and JSONArray subclasses for parsed containers.
 */
package jex.json.parser;

import jex.json.JSONArray;
import jex.json.JSONObject;

public interface IDataFactory {
    /**
     * 创建一个容器对象替换默认的对象
     * @return
     */
    public JSONObject createJSONObject();
    
    /**
     * 创建一个数据列表容器替换默认的列表容器
     * @return
     */
    public JSONArray createJSONArray();
    
}
