/*
 * Tests the event stream of JexJSONParser: each source form of the same text must produce the same
 * events, recorded as strings. A key goes only to the event of the container or value directly
 * under it in a map; array members and the top-level map get null.
 */
package jex.json.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jex.exception.JexRuntimeException;

import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

class JexJSONParserTest {

	/**
	 * Implements both listener interfaces so one recorder serves JexJSONParser and the json-simple
	 * adapter; its result is the event list.
	 */
	private static class Recorder implements JexJSONParserListener, JSONParserListener {
		private List<String> _listEvent = new ArrayList<String>();

		public void startDocument() {
			_listEvent.add("startDocument");
		}

		public void endDocument() {
			_listEvent.add("endDocument");
		}

		public void startMapElement(String strKey) {
			_listEvent.add("startMap " + strKey);
		}

		public void endMapElement(String strKey) {
			_listEvent.add("endMap " + strKey);
		}

		public void startArrayElement(String strKey) {
			_listEvent.add("startArray " + strKey);
		}

		public void endArrayElement(String strKey) {
			_listEvent.add("endArray " + strKey);
		}

		public void elementValue(String strKey, Object value) {
			_listEvent.add("value " + strKey + " " + value);
		}

		public Object getResultObject() {
			return _listEvent;
		}
	}

	@Test
	void streamsEventsWithTheirKeysFromEverySource() throws Exception {
		String json = "{\"a\":1,\"b\":{\"c\":\"x\"},\"d\":[{\"e\":true},[],null]}";
		// Trace: "a" is a plain value, giving value a 1; the map under "b" opens with startMap b,
		// and the map, empty array and null inside "d" all carry null.
		List<String> listExpected = Arrays.asList("startDocument", "startMap null", "value a 1", "startMap b",
				"value c x", "endMap b", "startArray d", "startMap null", "value e true", "endMap null",
				"startArray null", "endArray null", "value null null", "endArray d", "endMap null", "endDocument");
		byte[] bytes = json.getBytes();
		assertEquals(listExpected, JexJSONParser.parser(json, new Recorder()));
		assertEquals(listExpected, JexJSONParser.parser(bytes, new Recorder()));
		assertEquals(listExpected, JexJSONParser.parser(new ByteArrayInputStream(bytes), new Recorder()));
		assertEquals(listExpected, JexJSONParser.parser(new InputStreamReader(new ByteArrayInputStream(bytes)), new Recorder()));
		// An adapter that overrides nothing returns null as its result.
		assertNull(JexJSONParser.parser(json, new JexJSONParserAdapter() {}));
	}

	@Test
	void valuesAfterAContainerDoNotTakeItsKey() throws Exception {
		// Inside array a, the numbers get null rather than a, and the empty map under e keeps its
		// own key.
		String json = "{\"a\":[1,2],\"d\":[{\"e\":{}},null]}";
		List<String> listExpected = Arrays.asList("startDocument", "startMap null", "startArray a", "value null 1",
				"value null 2", "endArray a", "startArray d", "startMap null", "startMap e", "endMap e", "endMap null",
				"value null null", "endArray d", "endMap null", "endDocument");
		assertEquals(listExpected, JexJSONParser.parser(json, new Recorder()));
		Recorder recorder = new Recorder();
		// SimpleJSONAdapterHandler feeds the events of the json-simple parser into the same
		// listener and must yield the same stream.
		new JSONParser().parse(json, new SimpleJSONAdapterHandler(recorder));
		assertEquals(listExpected, recorder.getResultObject());
	}

	@Test
	void malformedTextThrows() {
		assertThrows(JexRuntimeException.class, () -> JexJSONParser.parser("{\"a\":", new Recorder()));
		// Null text gives a null result rather than an exception.
		assertNull(JexJSONParser.parser((String) null, new Recorder()));
	}
}
