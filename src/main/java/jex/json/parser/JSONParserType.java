/*
 * Names JSON node kinds; the adapter handler stacks ELEMENT_MAP and ELEMENT_ARRAY.
 */
package jex.json.parser;

public enum JSONParserType {
    ELEMENT_FIELD,
    ELEMENT_MAP,
    ELEMENT_ARRAY,
    
    VALUE_STRING,
    VALUE_NUMBER,
    VALUE_BOOLEAN,
    VALUE_NULL;
}
