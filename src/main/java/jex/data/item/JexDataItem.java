package jex.data.item;

/**
 * A field of a JexData. The resource id is the class name of the data the field holds, or null for
 * a plain value.
 */
public class JexDataItem {
	private String _strId = null;
	private String _strResourceId = null;
	private boolean _bMasking = false;

	public JexDataItem(String strId, String strResourceId, boolean bMasking) {
		_strId = strId;
		_strResourceId = strResourceId;
		_bMasking = bMasking;
	}

	public String getId() {
		return _strId;
	}

	public String getResourceId() {
		return _strResourceId;
	}

	public boolean isMasking() {
		return _bMasking;
	}
}
