package jex.enums;

/**
 * NORMAL is a plain field. A MATCH field stands for one of its MATCH_FIELD fields, picked by the
 * value of its target field.
 */
public enum JexIMOType {
	NORMAL,
	MATCH,
	MATCH_FIELD
}
