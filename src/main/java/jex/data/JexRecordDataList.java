/*
 * An ArrayList that doubles as a cursor-based JexDataList; the cursor and the mark both start at
 * -1, before the first record.
 */
package jex.data;

import java.util.ArrayList;

public class JexRecordDataList<T extends JexData> extends ArrayList<T> implements JexDataList<T> {

	private static final long serialVersionUID = -2410851917410290374L;

	private int _nCursor = -1;
	private int _nMark = -1;

	/**
	 * Before the first next, the index is -1, so ArrayList.get throws.
	 */
	public T get() {
		return get(_nCursor);
	}

	public boolean next() {
		if (_nCursor + 1 >= size()) {
			return false;
		}
		_nCursor++;
		return true;
	}

	public void beforeFirst() {
		_nCursor = -1;
	}

	public void mark() {
		_nMark = _nCursor;
	}

	public void reset() {
		_nCursor = _nMark;
	}

	public boolean isSupportPrevious() {
		return true;
	}
}
