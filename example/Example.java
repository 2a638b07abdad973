/*
 * Parses one JSON object and prints its fields through typed getters, then fills an Order from
 * JSON text and prints it back as JSON. Order's customer and lines items carry the class names of
 * Customer and Line, which are used to create the nested records.
 */
import jex.data.JexData;
import jex.data.item.JexDataItem;
import jex.json.JSONObject;
import jex.json.parser.JexJSONParser;

/**
 * Reads a JSON object, then fills a data type from JSON text and writes it back.
 */
public class Example {

	public static class Customer extends JexData {
		public Customer() {
			super("customer", new JexDataItem("name", null, false));
		}
	}

	public static class Line extends JexData {
		public Line() {
			super("line", new JexDataItem("item", null, false), new JexDataItem("qty", null, false));
		}
	}

	public static class Order extends JexData {
		public Order() {
			super("order", new JexDataItem("name", null, false),
					new JexDataItem("customer", Customer.class.getName(), false),
					new JexDataItem("lines", Line.class.getName(), false));
		}
	}

	public static void main(String[] args) {
		JSONObject json = JSONObject.fromObject("{\"name\":\"pen\",\"count\":3,\"price\":1.5,\"sold\":true}");
		System.out.println("name=" + json.getString("name") + " count=" + json.getInt("count")
				+ " price=" + json.getDouble("price") + " sold=" + json.getBoolean("sold"));

		Order order = new Order();
		// The outer key matches the id "order" that Order passes to its constructor.
		JexJSONParser.parser(order, "{\"order\":{\"name\":\"A-1\",\"customer\":{\"name\":\"Kim\"},"
				+ "\"lines\":[{\"item\":\"pen\",\"qty\":2},{\"item\":\"ink\",\"qty\":1}]}}");
		System.out.println(JexJSONParser.toJSONString(order));
	}
}
