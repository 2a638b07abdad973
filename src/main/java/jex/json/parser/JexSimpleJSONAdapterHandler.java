/*
 * Turns json-simple ContentHandler events into JexJSONParserListener calls that carry each
 * element's key. An object entry sets the current key. Each container pushes its key and kind onto
 * two parallel stacks, and each end event pops both, so the end callback receives the same key as
 * its start. Containers directly inside an array have no key and are reported with null.
 */
package jex.json.parser;

import java.io.IOException;
import java.util.Stack;

import org.json.simple.parser.ContentHandler;
import org.json.simple.parser.ParseException;

public class JexSimpleJSONAdapterHandler implements ContentHandler {
	// marker for elements inside arrays, which have no id
	private static final String NULL_ID = new String();  
	/**
	 * Every start pushes onto both stacks and every end pops from both, so the two stacks always
	 * have the same depth.
	 */
	private Stack<String> _stackObjectId = new Stack<String>();
	private Stack<JexJSONParserType> _stackObjectType = new Stack<JexJSONParserType>();
	/**
	 * Key from the latest object entry; cleared once a primitive or container has used it.
	 */
	private String _strCurrentId = null;
	private JexJSONParserListener _adapter = null;
	
	JexSimpleJSONAdapterHandler(JexJSONParserListener adapter){
		_adapter = adapter;		
	}
	
	@Override
	public void startJSON() throws ParseException, IOException {
		_stackObjectId.clear();
		_adapter.startDocument();
	}

	@Override
	public void endJSON() throws ParseException, IOException {
		_stackObjectId.clear();
		_adapter.endDocument();
	}

	@Override
	public boolean startObject() throws ParseException, IOException {
		// Inside an array the object has no key, so null is reported and the marker is pushed.
		// Otherwise the current key is used, which is still null for the top-level object.
		if(_stackObjectType.size() > 0 && _stackObjectType.lastElement() == JexJSONParserType.ELEMENT_ARRAY) {
			_adapter.startMapElement(null);
			_stackObjectId.add(NULL_ID);
		} else {
			_adapter.startMapElement(_strCurrentId);
			_stackObjectId.add(_strCurrentId);
		}
		_strCurrentId = null;
		_stackObjectType.add(JexJSONParserType.ELEMENT_MAP);
		return true;
	}

	@Override
	public boolean endObject() throws ParseException, IOException {
		endObject(JexJSONParserType.ELEMENT_MAP);
		return true;
	}

	@Override
	public boolean startObjectEntry(String key) throws ParseException, IOException {
		_strCurrentId = key;
		return true;
	}

	@Override
	public boolean endObjectEntry() throws ParseException, IOException {
		return true;
	}

	@Override
	public boolean startArray() throws ParseException, IOException {
		if(_stackObjectType.size() > 0 && _stackObjectType.lastElement() == JexJSONParserType.ELEMENT_ARRAY) {
			_adapter.startArrayElement(null);
			_stackObjectId.add(NULL_ID);
		} else {
			_adapter.startArrayElement(_strCurrentId);
			_stackObjectId.add(_strCurrentId);
		}
		_strCurrentId = null;
		_stackObjectType.add(JexJSONParserType.ELEMENT_ARRAY);
		return true;
	}

	@Override
	public boolean endArray() throws ParseException, IOException {
		endObject(JexJSONParserType.ELEMENT_ARRAY);
		return true;
	}

	@Override
	public boolean primitive(Object value) throws ParseException, IOException {
		_adapter.elementValue(_strCurrentId, value);
		// Clearing the key stops a later value that has no entry of its own from reusing it.
		_strCurrentId = null;
		return true;
	}
	
	/**
	 * Pops the kind and key pushed by the matching start, turns the marker back into null, and
	 * reports the end to the listener with that key.
	 */
	private final void endObject(JexJSONParserType type){
		_stackObjectType.pop();
		String id = _stackObjectId.pop();
		if(id == NULL_ID) {
			id = null;
		}
		if(type == JexJSONParserType.ELEMENT_ARRAY) {
			_adapter.endArrayElement(id);
		} else {
			_adapter.endMapElement(id);
		}
	}
}
