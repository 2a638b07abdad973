package jex.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.nio.file.Files;

import jex.json.parser.JSONParseException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JSONObjectTest {

	@TempDir
	File _dir;

	@Test
	void readsTypedValuesFromText() {
		JSONObject json = JSONObject.fromObject("{\"s\":\"x\",\"i\":\"12\",\"l\":9000000000,\"d\":1.5,\"b\":\"TRUE\","
				+ "\"f\":2.5,\"n\":null,\"o\":{\"k\":1},\"a\":[1,\"2\",null,{\"k\":2}]}");
		assertEquals("x", json.getString("s"));
		assertEquals(12, json.getInt("i"));
		assertEquals(7, json.getInt("s", 7));
		assertEquals(9000000000L, json.getLong("l"));
		assertEquals(1.5, json.getDouble("d"));
		assertTrue(json.getBoolean("b"));
		assertTrue(json.getBoolean("s", true));
		assertEquals(2.5F, json.getFloat("f"));
		assertTrue(json.containsKey("n"));
		assertNull(json.get("n"));
		assertEquals("def", json.getString("n", "def"));
		assertEquals(1, json.getJSONObject("o").getInt("k"));

		JSONArray array = json.getJSONArray("a");
		assertEquals(1, array.getInt(0));
		assertEquals(2L, array.getLong(1));
		assertEquals("null", array.getString(2));
		assertEquals("def", array.getString(2, "def"));
		assertEquals(0.0, array.getDouble(2));
		assertFalse(array.getBoolean(2));
		assertEquals(2, array.getJSONObject(3).getInt("k"));
	}

	@Test
	void readsShortsFromNumbersDecimalAndHexText() {
		JSONObject json = JSONObject.fromObject("{\"n\":70000,\"d\":\"-12\",\"h\":\"0x7F\",\"o\":\"0x8000\",\"u\":\"0X10\"}");
		assertEquals(4464, json.getShort("n"));
		assertEquals(-12, json.getShort("d"));
		assertEquals(127, json.getShort("h"));
		assertEquals(3, json.getShort("o", (short) 3));
		assertEquals(3, json.getShort("u", (short) 3));
	}

	@Test
	void readsFilesAndStreamsInTheirEncoding() throws Exception {
		File file = new File(_dir, "in.json");
		Files.write(file.toPath(), "{\"s\":\"\u00e9\"}".getBytes("UTF-16"));
		assertEquals("\u00e9", JSONObject.fromObject(file, "UTF-16").getString("s"));
		Files.write(file.toPath(), "[\"\u00e9\"]".getBytes("UTF-16"));
		assertEquals("\u00e9", JSONObject.fromArray(file, "UTF-16").getString(0));

		byte[] bytes = "{\"s\":\"\u00e9\"}".getBytes("ISO-8859-1");
		assertEquals("\u00e9", JSONObject.fromObject(new ByteArrayInputStream(bytes), "ISO-8859-1").getString("s"));
		assertEquals("\u00e9", ((JSONObject) JSONObject.fromJSON(new ByteArrayInputStream(bytes), "ISO-8859-1")).getString("s"));
	}

	@Test
	void malformedInputGivesEmptyContainersOrParseException() throws Exception {
		assertTrue(JSONObject.fromObject("{\"a\":").isEmpty());
		assertTrue(JSONObject.fromArray("[1,").isEmpty());
		assertTrue(JSONObject.fromObject(new ByteArrayInputStream("{".getBytes()), null).isEmpty());
		assertThrows(JSONParseException.class, () -> JSONObject.fromJSON("{\"a\":"));
		assertThrows(JSONParseException.class, () -> JSONObject.fromArray(new ByteArrayInputStream("[".getBytes())));
		assertThrows(JSONParseException.class, () -> JSONObject.fromJSON(new ByteArrayInputStream(new byte[0]), "no-such"));
		assertThrows(FileNotFoundException.class, () -> JSONObject.fromObject(new File(_dir, "missing")));
		assertThrows(JSONParseException.class, () -> JSONObject.fromArray(new File(_dir, "missing")));
	}

	@Test
	void writesEscapedText() {
		JSONObject json = new JSONObject();
		json.put("s", "a\"b\\c\b\f\n\r\t</d/\u0001\u0085\u2028 ");
		assertEquals("{\"s\":\"a\\\"b\\\\c\\b\\f\\n\\r\\t<\\/d/\\u0001\\u0085\\u2028 \"}", json.toJSONString());

		JSONArray array = new JSONArray();
		array.add(Double.NaN);
		array.add(Float.POSITIVE_INFINITY);
		array.add(" ");
		array.add(null);
		array.add(true);
		array.add(json);
		assertEquals("[null,null,\" \",null,true," + json + "]", array.toString());
	}

	@Test
	void writesToWriterFileAndStream() throws Exception {
		JSONArray array = JSONObject.fromArray("[1,\"x\"]");
		StringWriter writer = new StringWriter();
		array.writeJSONString(writer);
		assertEquals("[1,\"x\"]", writer.toString());

		JSONObject json = JSONObject.fromObject("{\"s\":\"\u00e9\"}");
		File file = new File(_dir, "out.json");
		Files.write(file.toPath(), "{\"old\":\"longer text than the new one\"}".getBytes());
		json.writeJSONString(file, "UTF-16");
		assertEquals("{\"s\":\"\u00e9\"}", new String(Files.readAllBytes(file.toPath()), "UTF-16"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		json.writeJSONString(out, "ISO-8859-1");
		assertEquals("{\"s\":\"\u00e9\"}", new String(out.toByteArray(), "ISO-8859-1"));
	}
}
