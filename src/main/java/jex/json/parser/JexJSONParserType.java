package jex.json.parser;

/**
 * Node kinds; the handler's type stack holds only ELEMENT_MAP and ELEMENT_ARRAY.
 */
public enum JexJSONParserType {
	ELEMENT_FIELD,
	ELEMENT_MAP,
	ELEMENT_ARRAY,
	VALUE_STRING,
	VALUE_NUMBER,
	VALUE_BOOLEAN,
	VALUE_NULL
}
