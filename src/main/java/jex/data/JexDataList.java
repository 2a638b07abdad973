package jex.data;

/**
 * A list of records read through a cursor, which starts before the first record.
 */
public interface JexDataList<T extends JexData> {
	public T get();
	public boolean next();
	public void beforeFirst();
	public void mark();
	public void reset();
	public boolean isSupportPrevious();
	public boolean add(T data);
}
