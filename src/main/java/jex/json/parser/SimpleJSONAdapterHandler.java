/*
 * Turns json-simple's streaming callbacks into JSONParserListener events that carry the owning
 * key. The key from startObjectEntry waits in _strCurrentId until the next container start or
 * primitive uses it, then is cleared. Container starts push their key and kind on two parallel
 * stacks, which the shared endObject pops to report the matching end. Every callback returns true,
 * so json-simple reads the whole input in one parse call. Example: {"a":[1,{"b":2}]} gives
 * startMap(null), startArray("a"), value(null,1), startMap(null), value("b",2), endMap(null),
 * endArray("a"), endMap(null).
 */
package jex.json.parser;

import java.io.IOException;
import java.util.Stack;

import org.json.simple.parser.ContentHandler;
import org.json.simple.parser.ParseException;

/**
 * simple json适配Reader
 * 
 *
 */
public class SimpleJSONAdapterHandler implements ContentHandler {
    /**
     * A private instance compared by identity, so it marks array members apart even from a real
     * empty-string key.
     */
    private static final String NULL_ID                                  = new String();
    
    private Stack<String> _stackObjectId                                 = new Stack<String>();

    private Stack<JSONParserType> _stackObjectType                       = new Stack<JSONParserType>();
    
    private String _strCurrentId                                         = null;
    
    private JSONParserListener _adapter                                  = null;
    
    SimpleJSONAdapterHandler(JSONParserListener adapter) {
        _adapter = adapter;
    }
    
    public void startJSON() throws ParseException, IOException {
        _stackObjectId.clear();
        _adapter.startDocument();
    }
    
    public void endJSON() throws ParseException, IOException {
        _stackObjectId.clear();
        _adapter.endDocument();
    }
    
    public boolean startObject() throws ParseException, IOException {
        // 当前是数组节点
        if ((_stackObjectType.size() > 0) && (_stackObjectType.lastElement() == JSONParserType.ELEMENT_ARRAY)) {
            _adapter.startMapElement(null);  // 数组节点为空
            _stackObjectId.add(NULL_ID);
        } else {
            _adapter.startMapElement(_strCurrentId);  // 当前节点ID
            _stackObjectId.add(_strCurrentId);
        }
        _strCurrentId = null;
        
        _stackObjectType.add(JSONParserType.ELEMENT_MAP);
        
        return true;
    }

    public boolean endObject() throws ParseException, IOException {
        endObject(JSONParserType.ELEMENT_MAP);
        
        return true;
    }

    public boolean startObjectEntry(String key) throws ParseException, IOException {
        _strCurrentId = key;
        
        return true;
    }

    public boolean endObjectEntry() throws ParseException, IOException {
        return true;
    }

    public boolean startArray() throws ParseException, IOException {
        if ((_stackObjectType.size() > 0) && (_stackObjectType.lastElement() == JSONParserType.ELEMENT_ARRAY)) {
            _adapter.startArrayElement(null);
            _stackObjectId.add(NULL_ID);
        } else {
            _adapter.startArrayElement(_strCurrentId);
            _stackObjectId.add(_strCurrentId);
        }
        _strCurrentId = null;
        
        _stackObjectType.add(JSONParserType.ELEMENT_ARRAY);
        
        return true;
    }
    
    public boolean endArray() throws ParseException, IOException {
        endObject(JSONParserType.ELEMENT_ARRAY);
        
        return true;
    }

    public boolean primitive(Object value) throws ParseException, IOException {
        _adapter.elementValue(_strCurrentId, value);
        _strCurrentId = null;
        
        return true;
    }
    
    /**
     * Pops both stacks together so they stay aligned, and maps NULL_ID back to null before
     * reporting.
     */
    private final void endObject(JSONParserType type) {
        _stackObjectType.pop();// 当前类型出栈
        String id = _stackObjectId.pop(); // ID弹出
        
        if (id == NULL_ID) {
            id = null;
        }
        
        if (type == JSONParserType.ELEMENT_ARRAY) {
            _adapter.endArrayElement(id);
        } else {
            _adapter.endMapElement(id);
        }
    }
    
}
