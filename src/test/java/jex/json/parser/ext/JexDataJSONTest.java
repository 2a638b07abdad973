/*
 * Tests writing JexData to JSON text and maps and reading it back. Member covers a masked field, a
 * nested record and a record list; Order covers a MATCH field, payment, whose content comes from
 * card or bank as picked by payType. The static helpers build the exact text the writers must
 * produce, so any change to field order, spacing or attribute keys breaks these strings.
 */
package jex.json.parser.ext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.JexRecordDataList;
import jex.data.formatter.IJexDataFormatter;
import jex.data.imo.JexIMOData;
import jex.data.item.JexDataItem;
import jex.data.item.JexIMODataItem;
import jex.enums.JexIMOType;
import jex.json.JSONObject;
import jex.json.JSONUtil;
import jex.json.parser.JexJSONParser;

import org.junit.jupiter.api.Test;

class JexDataJSONTest {

	public static class Address extends JexData {
		public Address() {
			super("address", new JexDataItem("city", null, false));
		}
	}

	public static class Line extends JexData {
		public Line() {
			super("line", new JexDataItem("item", null, false));
		}
	}

	/**
	 * password is the only masked item; address and lines name the classes used to create their
	 * nested records.
	 */
	public static class Member extends JexData {
		public Member() {
			super("member", new JexDataItem("name", null, false), new JexDataItem("password", null, true),
					new JexDataItem("note", null, false), new JexDataItem("address", Address.class.getName(), false),
					new JexDataItem("lines", Line.class.getName(), false));
		}
	}

	public static class Card extends JexData {
		public Card() {
			super("card", new JexDataItem("number", null, false));
		}
	}

	public static class Bank extends JexData {
		public Bank() {
			super("bank", new JexDataItem("account", null, false));
		}
	}

	private static final Map<String, String> PAYMENTS = new LinkedHashMap<String, String>();

	static {
		// Keys are payType values and values are ids of MATCH_FIELD items.
		PAYMENTS.put("C", "card");
		PAYMENTS.put("B", "bank");
		PAYMENTS.put("DEFAULT", "bank");
	}

	/**
	 * payment is a MATCH item targeting payType; card and bank are the MATCH_FIELD items it can
	 * stand for.
	 */
	public static class Order extends JexIMOData {
		public Order() {
			super("order", new JexIMODataItem("payType", null, false, JexIMOType.NORMAL),
					new JexIMODataItem("payment", "payType", PAYMENTS),
					new JexIMODataItem("card", Card.class.getName(), false, JexIMOType.MATCH_FIELD),
					new JexIMODataItem("bank", Bank.class.getName(), false, JexIMOType.MATCH_FIELD));
		}
	}

	/**
	 * Wraps each value in angle brackets so a test can see where the formatter ran.
	 */
	private static final IJexDataFormatter FORMATTER = new IJexDataFormatter() {
		public Object toJSONFormat(JexDataItem item, String id, JexData data, Object value) {
			return "<" + value + ">";
		}

		public Object toJexDataFormat(JexDataItem item, String id, JexData data, Object value) {
			return "<" + value + ">";
		}
	};

	private static final String LINES = line("pen") + "," + line("ink");

	/**
	 * Expected text of a nested record: version null, with a space after its comma, then an
	 * attribute map holding only the class name.
	 */
	private static final String BANK = "{\"version\":null, \"attribute\":{\"_class_\":\"" + Bank.class.getName()
			+ "\"},\"account\":\"123\"}";

	private static String line(String strItem) {
		return "{\"version\":null, \"attribute\":{\"_class_\":\"" + Line.class.getName() + "\"},\"item\":\"" + strItem + "\"}";
	}

	/**
	 * The password and note parts are spliced in because each writer renders them differently;
	 * only address, a single nested record, gets a _resource_ attribute.
	 */
	private static String member(String strPassword, String strNote) {
		return "\"version\":null, \"attribute\":{\"user\":\"u1\",\"_class_\":\"" + Member.class.getName()
				+ "\",\"_resource_address\":\"" + Address.class.getName() + "\"},\"name\":\"Kim\",\"password\":"
				+ strPassword + strNote + ",\"address\":{\"version\":null, \"attribute\":{\"_class_\":\""
				+ Address.class.getName() + "\"},\"city\":\"Seoul\"},\"lines\":[" + LINES + "]";
	}

	/**
	 * note is left unset to show how each writer treats a missing value.
	 */
	private static Member member() {
		Member member = new Member();
		member.put("name", "Kim");
		member.put("password", "secret");
		Address address = new Address();
		address.put("city", "Seoul");
		member.put("address", address);
		JexRecordDataList<Line> lines = new JexRecordDataList<Line>();
		for (String strItem : new String[] {"pen", "ink"}) {
			Line line = new Line();
			line.put("item", strItem);
			lines.add(line);
		}
		member.put("lines", lines);
		member.setAttribute("user", "u1");
		return member;
	}

	/**
	 * Only bank is set; card stays unset for every pay type.
	 */
	private static Order order(String strPayType) {
		Order order = new Order();
		order.put("payType", strPayType);
		Bank bank = new Bank();
		bank.put("account", "123");
		order.put("bank", bank);
		return order;
	}

	@Test
	void writesDataAsText() {
		Member member = member();
		JexDataList<?> lines = (JexDataList<?>) member.get("lines");
		// Moves the list cursor to the first line; the last assertion shows that writing leaves it
		// there.
		lines.next();
		String strMasked = JexJSONParser.toJSONMaskString(member).replaceAll(".*\"password\":(\"[^\"]*\").*", "$1");
		// A masked value is "M5:" followed by 32 lowercase hex digits.
		assertTrue(strMasked.matches("\"M5:[0-9a-f]{32}\""));
		assertFalse(strMasked.contains("5ebe2294ecd0e0f08eab7690d2a6ee69"));
		// The four writers: toJSONString keeps the plain password and writes the unset note as
		// null; toJSONJexString omits note; toSimpleJSONString drops the outer member key and
		// masks; toJSONMaskString keeps the key and masks.
		assertEquals("{\"member\":{" + member("\"secret\"", ",\"note\":null") + "}}", JexJSONParser.toJSONString(member));
		assertEquals("{\"member\":{" + member("\"secret\"", "") + "}}", JexJSONParser.toJSONJexString(member));
		assertEquals("{" + member(strMasked, ",\"note\":null") + "}", JexJSONParser.toSimpleJSONString(member));
		assertEquals("{\"member\":{" + member(strMasked, ",\"note\":null") + "}}", JexJSONParser.toJSONMaskString(member));
		assertEquals(JexJSONParser.toJSONMaskString(member), JSONUtil.toJexSystemLogJSONString(member));
		assertEquals("pen", lines.get().get("item"));
	}

	@Test
	void writesDatesThrowablesAndVoidNulls() {
		Member member = member();
		member.put("address", null);
		// With true, the unset note is written as an empty string while the null address stays
		// null.
		String strText = JexDataToJSONString.toJSONString(member, true);
		assertTrue(strText.contains("\"note\":\"\",\"address\":null,"));

		member.put("note", new Date(1500));
		member.setAttribute("error", new IllegalStateException("boom"));
		strText = JexJSONParser.toJSONJexString(member);
		assertTrue(strText.contains("\"note\":\"DT:1500\""));
		// A Throwable attribute is written under its key with a leading underscore, as its stack
		// trace text.
		assertTrue(strText.contains("\"_error\":\"java.lang.IllegalStateException: boom\\n\\tat "));
	}

	@Test
	void writesTheMatchFieldPickedByItsTarget() {
		// With payType B, payment is written from bank and the attribute map names the class of
		// bank under _resource_bank.
		assertEquals("{\"order\":{\"version\":null, \"attribute\":{\"_class_\":\"" + Order.class.getName()
				+ "\",\"_resource_bank\":\"" + Bank.class.getName() + "\"},\"payType\":\"B\",\"payment\":" + BANK + "}}",
				JexJSONParser.toJSONString(order("B")));
		assertTrue(JexJSONParser.toJSONString(order("C")).endsWith("\"payment\":" + BANK + "}}"));
		assertTrue(JexJSONParser.toJSONString(order("X")).endsWith("\"payment\":" + BANK + "}}"));

		Order order = new Order();
		order.put("payType", "C");
		// With neither card nor bank set, toJSONString writes payment as null and toJSONJexString
		// leaves it out.
		assertTrue(JexJSONParser.toJSONString(order).endsWith("\"payType\":\"C\",\"payment\":null}}"));
		assertTrue(JexJSONParser.toJSONJexString(order).endsWith("\"payType\":\"C\"}}"));
	}

	@Test
	void writesARecordList() {
		assertEquals("[" + LINES + "]", JexJSONParser.toJSONString((JexDataList<?>) member().get("lines")));
	}

	@Test
	void readsDataFromText() {
		Member member = member();
		Member copy = new Member();
		// Round trip: reading the text of a member into a new Member must reproduce identical
		// text, nested address, both lines and the user attribute included.
		JexJSONParser.parser(copy, JexJSONParser.toJSONString(member));
		assertEquals(JexJSONParser.toJSONString(member), JexJSONParser.toJSONString(copy));
		assertEquals("Seoul", ((Address) copy.get("address")).get("city"));
		assertEquals(2, ((List<?>) copy.get("lines")).size());
		assertEquals("u1", copy.getAttribute("user"));

		// "DT:1500" becomes a Date and 5 a Long; the version key is not stored as an attribute,
		// and the unknown key other is kept as the attribute text "true".
		JexJSONParser.parser(copy, "{\"member\":{\"name\":\"DT:1500\",\"note\":5,\"version\":\"9\",\"other\":true}}");
		assertEquals(new Date(1500), copy.get("name"));
		assertEquals(5L, copy.get("note"));
		assertNull(copy.getAttribute("version"));
		assertEquals("true", copy.getAttribute("other"));

		Order order = new Order();
		// payment is read back into bank, the field that payType B picks, leaving card null.
		JexJSONParser.parser(order, JexJSONParser.toJSONString(order("B")));
		assertEquals("123", ((Bank) order.get("bank")).get("account"));
		assertNull(order.get("card"));
	}

	@Test
	void readsDataFromMaps() {
		// The input mixes cases: padded name, null note, a non-object 5 among the lines, and a
		// child under attribute whose _class_ names Address.
		Map<String, Object> map = JSONUtil.toMap("{\"name\":\" Kim \",\"note\":null,\"address\":{\"city\":\"Seoul\"},"
				+ "\"lines\":[{\"item\":\"pen\"},5],\"other\":1,\"attribute\":{\"user\":\"u1\","
				+ "\"child\":{\"attribute\":{\"_class_\":\"" + Address.class.getName() + "\"},\"city\":\"Busan\"}}}");
		Member member = new Member();
		member.put("note", "kept");
		JexJSONParser.parser(member, map);
		assertEquals(" Kim ", member.get("name"));
		// A null in the map leaves the value already set in place.
		assertEquals("kept", member.get("note"));
		assertEquals("Seoul", ((Address) member.get("address")).get("city"));
		// The 5 yields no record, so only one line remains.
		assertEquals(1, ((List<?>) member.get("lines")).size());
		assertEquals("u1", member.getAttribute("user"));
		assertEquals("Busan", ((Address) member.getAttribute("child")).get("city"));

		Member trimmed = new Member();
		// The third argument trims string values, turning " Kim " into Kim.
		MapToJexData.toJexData(trimmed, map, true);
		assertEquals("Kim", trimmed.get("name"));

		Member formatted = new Member();
		JexJSONParser.parser(FORMATTER, formatted, map);
		assertEquals("< Kim >", formatted.get("name"));

		Order order = new Order();
		JexJSONParser.parser(order, JSONUtil.toMap("{\"payType\":\"B\",\"payment\":{\"attribute\":{\"_class_\":\""
				+ Bank.class.getName() + "\"},\"account\":\"9\"}}"));
		assertEquals("9", ((Bank) order.get("bank")).get("account"));
		assertNull(order.get("card"));
	}

	@Test
	void writesDataToMaps() {
		Member member = member();
		// toMap keeps only set fields, so note is absent, and writes nested records as maps and
		// the list as a list of maps, without version or attribute.
		Map<Object, Object> map = JexJSONParser.toMap(member);
		assertEquals(new HashSet<Object>(Arrays.asList("name", "password", "address", "lines")), map.keySet());
		assertEquals("{\"city\":\"Seoul\"}", map.get("address").toString());
		assertEquals("[{\"item\":\"pen\"},{\"item\":\"ink\"}]", map.get("lines").toString());

		// Unlike toMap, toJSONObject keeps the unset note as a null entry.
		JSONObject json = JexJSONParser.toJSONObject(member);
		assertTrue(json.containsKey("note"));
		assertNull(json.get("note"));

		map = JexJSONParser.toMap(FORMATTER, member);
		assertEquals("<Kim>", map.get("name"));
		assertEquals("{\"city\":\"<Seoul>\"}", map.get("address").toString());

		assertEquals("{\"account\":\"123\"}", JexJSONParser.toMap(order("B")).get("payment").toString());
		assertEquals("{\"account\":\"123\"}", JexJSONParser.toMap(order("C")).get("payment").toString());
		// With no match field set, payment is left out of the map.
		assertFalse(JexJSONParser.toMap(new Order()).containsKey("payment"));
	}
}
