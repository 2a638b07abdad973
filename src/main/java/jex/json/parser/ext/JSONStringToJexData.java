package jex.json.parser.ext;

import jex.data.JexData;
import jex.json.parser.JexJSONParser;

/**
 * JSON 문법의 문자열을 JexData 객체로 변환한다.
 */
public class JSONStringToJexData {

	/**
	 * JSON 문법의 문자열을 지정한 JexData 객체로 설정한다.
	 * @param data JexData
	 * @param jsonString JSON 문법의 문자열
	 */
	public static void toJexData(JexData data, String jsonString) {
		// The listener writes into the given data object in place, so the parse fills that
		// instance instead of returning a new one.
		JexJSON2DomainListener listener = new JexJSON2DomainListener(data);
		JexJSONParser.parser(jsonString, listener);
	}

}
