package jex.data.imo;

import jex.data.JexData;
import jex.data.item.JexIMODataItem;

/**
 * A JexData whose fields are JexIMODataItems, so that MATCH fields can be declared.
 */
public abstract class JexIMOData extends JexData {

	protected JexIMOData(String strId, JexIMODataItem... items) {
		super(strId, items);
	}

	@Override
	public JexIMODataItem[] get_JexDataItems() {
		return (JexIMODataItem[]) super.get_JexDataItems();
	}
}
