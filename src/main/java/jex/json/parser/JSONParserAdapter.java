/*
 * Gives every listener callback an empty body so a subclass overrides only the events it needs.
 * getResultObject returns null unless overridden, and JSONParser.parser then returns that null.
 */
package jex.json.parser;

/**
 * JSON SAX解析的适配接口。
 * 
 *
 */
public abstract class JSONParserAdapter implements JSONParserListener {
    
    public void startDocument() { }
    
    public void endDocument() { }
  
    public void startMapElement(String id) { }
    
    public void endMapElement(String id) { }
    
    public void startArrayElement(String id) {}
    
    public void endArrayElement(String id) {}
        
    public void elementValue(String id, Object value) {}
    
    public Object getResultObject() { return null; }
    
}
