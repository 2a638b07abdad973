package jex.json.parser;

import jex.data.JexData;
import jex.data.item.DataItem;

/**
 * JSON Data Formatter
 * 
 *
 */
public interface IDataFormatter extends IDataFactory {
    /**
     * 把Json格式的数据转换成数据表存储格式
     * 
     * @param item  数据项
     * @param name  json节点名称
     * @param value json节点的值
     * @return
     */
    public Object toJexDataFormat(DataItem item, String name, Object value);
    
    /**
     * 把数据表的数据转换成JSON格式的数据
     * 
     * @param item 数据项
     * @param name 数据项名称
     * @param value 数据项的值
     * @return
     */
    public Object toJSONFormat(DataItem item, String name, Object value);
    
    /**
     * 创建一个JexData存储格式的CMO数据
     * 
     * @param item
     * @param value
     * @return
     */
    public JexData createCMOData(DataItem item, String value);
}
