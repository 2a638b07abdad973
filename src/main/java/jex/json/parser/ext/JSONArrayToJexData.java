/*
 * Fills a JexData from a positional list in which each element is consumed from the front with
 * remove(0), so the caller's list is emptied as values are read. At the top level the first
 * element is the attribute slot, and after it there is one element per data item in item order. A
 * List value becomes a record list, a common data object or a nested sub-data, depending on the
 * item's field type, and is read recursively from its own list. Scalar values go through the
 * formatter; with no formatter, byte arrays are Base64-encoded and other values are kept as they
 * are.
 */
package jex.json.parser.ext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.impl.JexDataRecordList;
import jex.data.item.DataItem;
import jex.data.loader.JexDataCreator;
import jex.enums.JexDataFieldType;
import jex.json.JSONArray;
import jex.json.parser.IDataFormatter;
import jex.util.base64.Base64;

/**
 * <pre>
 * Json Object Array를 JexData로 변환하는 Class
 *
 * </pre>
 */
public class JSONArrayToJexData{
	/**
	 * Shared formatter that turns null values into empty strings without trimming; NULL2NULL keeps
	 * nulls as null.
	 */
	public final static DataFormatterAdapter	NULL2VOID	= new DataFormatterAdapter(true, false);
	public final static DataFormatterAdapter	NULL2NULL	= new DataFormatterAdapter(false, false);

	public JSONArrayToJexData(){}

	/**
	 * <div>
	 * 입력 리스트를 JexData에 저장하는 메소드입니다.
	 *
	 * </div>
	 *
	 * @param formatter 데이터 포맷터
	 * @param data JexData
	 * @param array 입력 파라미터
	 */
	public void toJexData(IDataFormatter formatter,JexData data,List<Object> array){
		// The public entry always treats the first element as the attribute slot.
		toJexData(formatter,data,array,true);
	}
	/**
	 * <div>
	 * 입력 리스트를 JexData에 저장하는 메소드입니다.
	 * </div>
	 *
	 * @param formatter 데이터 포맷터
	 * @param data JexData
	 * @param array 입력 파라미터
	 * @param first 첫번째 로우 여부
	 */
	@SuppressWarnings("unchecked")
	private void toJexData(IDataFormatter formatter,JexData data,List<Object> array,boolean first){
		// Only the top level has an attribute slot, and its element is removed even when it is not
		// a Map, so a non-map first element is dropped and item values start at the second
		// element.
		if(first){
			Object obj = array.remove(0);
			if(obj instanceof Map){
				Map map = (Map)obj;
				Iterator<String> ite = map.keySet().iterator();
				while(ite != null && ite.hasNext()){
					String strKey = ite.next();
					Object objValue = map.get(strKey);
					data.setAttribute(strKey, objValue);
				}
			}
		}
		DataItem item = null;
		int nMax = data._getItemSize();
		// Item i takes the current head of the list, so a list shorter than the item count makes
		// remove(0) throw IndexOutOfBoundsException.
		for(int i = 0; i < nMax; i++){
			item = data._getDataItem(i);
			Object obj = array.remove(0);
			checkValue(formatter,array, data, item, obj);
		}
	}

	protected void checkValue(IDataFormatter formatter,List<Object> array, JexData data, DataItem item, Object value){
		if(value instanceof List){
			data.put(item.getId(), toJexDataList(formatter,data,item, (List)value));
		}else{
			data.put(item.getId(), toJexDataValue(formatter,value, item));
		}
	}

	@SuppressWarnings("unchecked")
	private Object toJexDataList(IDataFormatter formatter,JexData data,DataItem item, List array){
		// For RECORD, each element holds one record's values and fills a fresh sub-data with no
		// attribute slot; for COMMON, the whole list fills one CMO; for any other type, the whole
		// list fills one sub-data.
		if(item.getFieldType() == JexDataFieldType.RECORD){
			JexData rec = null;
			JexDataList recs = new JexDataRecordList();
			
			for(Object obj:array){
				rec = data.createSubData(item.getId());
				toJexData(formatter,rec, (JSONArray)obj,false);
				recs.add(rec);
			}
			return recs;
		}else if(item.getFieldType() == JexDataFieldType.COMMON){
			JexData cmd = createCMOData(formatter,item);
			toJexData(formatter,cmd, array,false);
			return cmd;
		}else{
			JexData rec = (JexData)data.createSubData(item.getId());
			toJexData(formatter,rec, array, false);
			return rec;
		}
	}
	
	protected Object toJexDataValue(IDataFormatter formatter,Object obj, DataItem item){
		if(formatter != null){
			return formatter.toJexDataFormat(item, item.getId(), obj);
		}else{
			if(obj instanceof byte[]) return Base64.encodeBuffer((byte[])obj);
			else return obj;
		}
	}
	
	/**
	 * Without a formatter the CMO is built from the item id alone.
	 */
	protected JexData createCMOData(IDataFormatter formatter, DataItem item){
		if(formatter == null){
			return JexDataCreator.createCMOData(item.getId());
		}else{
			return formatter.createCMOData(item, item.getId());
		}
	}

}
