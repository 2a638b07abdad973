package jex.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jex.data.item.JexDataItem;
import jex.json.ext.JexJSONAware;
import jex.json.parser.JexJSONParser;
import jex.util.JexMethodInfo;

/**
 * A data object: its fields are the items that a subclass passes to the constructor, their values
 * are kept by id, and attributes hold anything else. A subclass has a public no-argument
 * constructor, so that JexSystem can create it by its class name.
 */
public abstract class JexData implements JexJSONAware {
	private String _strId = null;
	private JexDataItem[] _items = null;
	private Map<String, JexMethodInfo> _mapMethodInfo = new HashMap<String, JexMethodInfo>();
	private Map<String, Object> _mapValue = new HashMap<String, Object>();
	private Map<String, Object> _mapAttribute = new LinkedHashMap<String, Object>();

	protected JexData(String strId, JexDataItem... items) {
		_strId = strId;
		_items = items;
		for (JexDataItem item : items) {
			_mapMethodInfo.put(item.getId(), new JexMethodInfo(item));
		}
	}

	public String get_Id() {
		return _strId;
	}

	public JexDataItem[] get_JexDataItems() {
		return _items;
	}

	public JexMethodInfo get_MethodInfo(String strId) {
		return _mapMethodInfo.get(strId);
	}

	public String get_Version() {
		return null;
	}

	public Class<?> get_ReverseClass() {
		return null;
	}

	public Object get(String strId) {
		return _mapValue.get(strId);
	}

	public void put(String strId, Object value) {
		_mapValue.put(strId, value);
	}

	public void setAttribute(String strKey, Object value) {
		_mapAttribute.put(strKey, value);
	}

	public Object getAttribute(String strKey) {
		return _mapAttribute.get(strKey);
	}

	public Iterator<String> getAttributes() {
		return _mapAttribute.keySet().iterator();
	}

	public void setJSONData(Map<?, ?> map) {
		JexJSONParser.parser(this, map);
	}

	public String toSimpleJSONString() {
		return JexJSONParser.toSimpleJSONString(this);
	}

	public String toJSONString() {
		return JexJSONParser.toJSONString(this);
	}

	public String toJSONJexString() {
		return JexJSONParser.toJSONJexString(this);
	}

	public String toJSONMaskString() {
		return JexJSONParser.toJSONMaskString(this);
	}
}
