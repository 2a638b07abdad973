package jex.json.parser;

/**
 * JSON Data Formatter
 * 
 *
 */
public interface IDataFormatter2 extends IDataFormatter {
    /**
     * true表示获取ID映射的JSON数据
     * 
     * get ID or Mapping ID
     * <p>
     * false: 转化的JSON数据不需要映射， ID对应id， 映射ID对应id这种模式<br>
     * true: JSON数据需要映射, 需要根据ItemID获取映射数据
     * @return
     */
    public boolean isMappingId();
}
