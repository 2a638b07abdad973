package jex.util;

import jex.data.item.JexDataItem;

/**
 * The access information of one field of a JexData.
 */
public class JexMethodInfo {
	private JexDataItem _item = null;

	public JexMethodInfo(JexDataItem item) {
		_item = item;
	}

	public JexDataItem getJexDataItem() {
		return _item;
	}

	public String getResourceName() {
		return _item.getResourceId();
	}
}
