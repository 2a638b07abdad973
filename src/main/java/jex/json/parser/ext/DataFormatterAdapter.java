package jex.json.parser.ext;

import jex.data.JexData;
import jex.data.item.DataItem;
import jex.data.item.DataItemForIMO;
import jex.data.loader.JexDataCreator;
import jex.json.JSONArray;
import jex.json.JSONObject;
import jex.json.parser.IDataFormatter;
import jex.util.StringUtil;

/**
 * <div>
 * IDataFormatter 기본 구현체입니다.
 * null 값을 빈 문자열로 변환할지 여부와 값의 trim 여부를 설정할 수 있습니다.
 * </div>
 */
public class DataFormatterAdapter implements IDataFormatter{
	boolean		_bTrim		= false;
	boolean		_bNull2void = true;

	public DataFormatterAdapter(){
		// The no-argument constructor turns off both null-to-empty and trimming, even though the
		// field initializer for null2void is true.
		this(false, false);
	}

	public DataFormatterAdapter(boolean null2void, boolean trimValue){
		_bNull2void = null2void;
		_bTrim = trimValue;
	}

	public JSONObject createJSONObject(){
		return new JSONObject();
	}

	public JSONArray createJSONArray(){
		return new JSONArray();
	}

	public boolean isTrimValue(){
		return _bTrim;
	}

	public boolean isNull2void(){
		return _bNull2void;
	}

	/**
	 * <div>
	 * 사용자 입력 값(폼 데이터)을 JSON 표준 값으로 변경하는 메소드입니다.
	 * </div>
	 * @param item 필드 메타정보
	 * @param id 필드명
	 * @param userInput 사용자 입력 값
	 * @return JSON 표준 값
	 */
	public Object toJSONFormat(DataItem item, String id, Object userInput){
		if(userInput != null && item instanceof DataItemForIMO && ((DataItemForIMO)item).isFullChar()){
			return isTrimValue() ? StringUtil.toFullChar(userInput.toString()).trim() : StringUtil.toFullChar(userInput.toString());
		}else if(isTrimValue() && userInput instanceof String){
			return userInput.toString().trim();
		}else{
			return userInput;
		}
	}

	/**
	 * <div>
	 * JSON 입력 값(폼 데이터)을 JexData 표준 값으로 변경하는 메소드입니다.
	 * </div>
	 * @param item 필드 메타정보
	 * @param id 필드명
	 * @param userInput 사용자 입력 값
	 * @return JexData 표준 값
	 */
	public Object toJexDataFormat(DataItem item, String id, Object userInput){
		// Null becomes "" only when null2void is set. Otherwise null falls through and is returned
		// as null.
		if(isNull2void() && userInput == null){
			return "";
		}else if(userInput != null && item instanceof DataItemForIMO && ((DataItemForIMO)item).isFullChar()){
			// This is the reverse of toJSONFormat. Full-width input is turned back to half-width
			// before it is stored in JexData.
			return isTrimValue() ? StringUtil.toHalfChar(userInput.toString()).trim() : StringUtil.toHalfChar(userInput.toString());
		}else{
			return userInput;
		}
	}

	/**
	 * <div>
	 * Map 형식 데이터가 JexDataField 형식의 필드(JSON 객체 형식)인 경우 CMO를 생성하는 메소드입니다.
	 * </div>
	 * @param item 필드 메타정보
	 * @param id 필드명
	 * @return JexData 객체
	 */
	public JexData createCMOData(DataItem item, String id){
		return JexDataCreator.createCMOData(id);
	}

}
