package jex.json.parser;

/**
 * Streamed-parse callbacks for document, map, array and value events; getResultObject is read
 * after parsing.
 */
public interface JexJSONParserListener {
	void startDocument();
	void endDocument();
	void startMapElement(String keyName);
	void endMapElement(String keyName);
	void startArrayElement(String keyName);
	void endArrayElement(String keyName);
	void elementValue(String key, Object value);
	Object getResultObject();
}
