package jex.json.parser;

/**
 * JSON SAX解析的接口。
 * 
 * @note
 * JSON SAX分为：Map、Array、Value 3个类型解析。<br>
 * 通过startDocument()、endDocument()开始和结束整个JSON的解析。<br>
 * 
 * startMapElement(String)、 startArrayElement(String) <br>
 * 对应Map和Array开始， endMapElement(String)、endArrayElement(String)结束。#嵌套Map和Array<br>
 * 
 * 每个节点的Value通过 “elementValue(String, Object)” 解析值<br>
 * 
 * type: Map节点、Array节点， Value节点。<br>
 * 
 *
 */
public interface JSONParserListener {
    /**
     * Called as startDocument, then nested start/end pairs with elementValue for each primitive,
     * then endDocument. The top-level container and containers that are array elements get a null
     * id.
     */
    public void startDocument();
  
    public void endDocument();
  
    public void startMapElement(String id);
    
    public void endMapElement(String id);
    
    public void startArrayElement(String id);
    
    public void endArrayElement(String id);
        
    public void elementValue(String id, Object value);
    
    /**
     * 返回值为SAX共用的一个对象
     * @return
     */
    public Object getResultObject();
}
