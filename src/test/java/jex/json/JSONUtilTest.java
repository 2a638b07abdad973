/*
 * Tests JSONUtil in both directions: text into maps, lists and JSONObjects, and Java values into
 * JSON text through several overloads that must agree. Dates and byte arrays travel as tagged
 * strings, and toJexValue turns such tags back into values.
 */
package jex.json;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jex.exception.JexRuntimeException;

import org.junit.jupiter.api.Test;

class JSONUtilTest {

	@Test
	void readsTextIntoMapsAndLists() {
		Map<String, Object> map = JSONUtil.toMap("{\"a\":{\"b\":[1]}}");
		// Whole numbers come back as Long, so 1 reads as 1L.
		assertEquals(1L, ((List<?>) ((Map<?, ?>) map.get("a")).get("b")).get(0));
		assertEquals(Arrays.asList(1L, "x"), JSONUtil.toList("[1,\"x\"]"));
		assertNull(JSONUtil.toObject(null));
		// Malformed text surfaces as the unchecked JexRuntimeException, while null input gives
		// null.
		assertThrows(JexRuntimeException.class, () -> JSONUtil.toObject("[1,"));
	}

	@Test
	void checkJexInputReachesNestedContainersOnlyWhenAsked() {
		JSONObject json = (JSONObject) JSONUtil.toObject("{\"a\":{\"b\":[1]}}");
		assertFalse(json.isCheckJexInput());
		// The second argument pushes the flag into nested containers; with false only the top
		// object changes, so the nested one keeps the true set earlier.
		json.setCheckJexInput(true, true);
		assertTrue(json.getJSONObject("a").getJSONArray("b").isCheckJexInput());
		json.setCheckJexInput(false, false);
		assertFalse(json.isCheckJexInput());
		assertTrue(json.getJSONObject("a").isCheckJexInput());
	}

	@Test
	void writesListsAndMapsWithTaggedValues() {
		List<Object> list = Arrays.asList(new Date(1500), new byte[] {1, 2}, null, "q\"", Arrays.asList(1));
		// Date(1500) becomes "DT:" plus its milliseconds, and the bytes 1 and 2 become "BA:" plus
		// their Base64 text.
		String strList = "[\"DT:1500\",\"BA:AQI=\",null,\"q\\\"\",[1]]";
		assertEquals(strList, JSONUtil.toJSONString(list));
		assertEquals(strList, JSONUtil.toJSONString2(list).toString());
		StringBuilder sb = new StringBuilder();
		JSONUtil.toJSONString(sb, list);
		assertEquals(strList, sb.toString());

		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("d", new Date(1500));
		map.put("l", list);
		String strMap = "{\"d\":\"DT:1500\",\"l\":" + strList + "}";
		assertEquals(strMap, JSONUtil.toJSONString(map));
		assertEquals(strMap, JSONUtil.toJSONString2(map).toString());
		sb = new StringBuilder();
		JSONUtil.toJSONString(sb, map);
		assertEquals(strMap, sb.toString());
		// The map is wrapped as the single value under the service name.
		assertEquals("{\"svc\":" + strMap + "}", JSONUtil.toJexServiceJSONString("svc", map));
	}

	@Test
	void writesSingleValuesByType() {
		Object[] values = {null, Double.NaN, Float.NEGATIVE_INFINITY, 1.5, 2L, false, "a\"", new StringBuilder("b"),
				Arrays.asList(1), JSONObject.fromObject("{\"k\":1}")};
		// NaN and both infinities are written as null, and a StringBuilder is quoted like a
		// String.
		String strExpected = "null null null 1.5 2 false \"a\\\"\" \"b\" [1] {\"k\":1} ";
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		for (Object value : values) {
			JSONUtil.toJSONString(sb, value);
			sb.append(' ');
			sb2.append(JSONUtil.toJSONString1(value)).append(' ');
		}
		assertEquals(strExpected, sb.toString());
		assertEquals(strExpected, sb2.toString());
	}

	@Test
	void readsTaggedValuesBack() {
		assertEquals(new Date(1500), JSONUtil.toJexValue(JSONUtil.toJSONValue(new Date(1500))));
		assertArrayEquals(new byte[] {1, 2}, (byte[]) JSONUtil.toJexValue(JSONUtil.toJSONValue(new byte[] {1, 2})));
		// Only a known tag followed by a colon converts: "ab:c" and a bare "DT" stay text,
		// non-strings pass through, and a tag with an unreadable payload gives null.
		assertEquals("ab:c", JSONUtil.toJexValue("ab:c"));
		assertEquals("DT", JSONUtil.toJexValue("DT"));
		assertEquals(5L, JSONUtil.toJexValue(5L));
		assertNull(JSONUtil.toJexValue("DT:x"));
		assertNull(JSONUtil.toJexValue("BA:#"));
	}
}
