package jex.data.item;

import java.util.Iterator;
import java.util.Map;

import jex.enums.JexIMOType;

/**
 * A field of a JexIMOData. A MATCH item maps each value of its target field to the id of the
 * MATCH_FIELD item that holds the data.
 */
public class JexIMODataItem extends JexDataItem {
	private JexIMOType _type = null;
	private String _strTarget = null;
	private Map<String, String> _mapMatch = null;

	public JexIMODataItem(String strId, String strResourceId, boolean bMasking, JexIMOType type) {
		super(strId, strResourceId, bMasking);
		_type = type;
	}

	/**
	 * A MATCH item; the match keys keep the order of mapMatch.
	 */
	public JexIMODataItem(String strId, String strTarget, Map<String, String> mapMatch) {
		this(strId, null, false, JexIMOType.MATCH);
		_strTarget = strTarget;
		_mapMatch = mapMatch;
	}

	public JexIMOType getIMODataType() {
		return _type;
	}

	public String getTarget() {
		return _strTarget;
	}

	public String getMatchFieldId(String strKey) {
		return _mapMatch != null ? _mapMatch.get(strKey) : null;
	}

	public Iterator<String> getMatchItems() {
		return _mapMatch != null ? _mapMatch.keySet().iterator() : null;
	}
}
