package jex.json.parser;

/**
 * No-op base for JexJSONParserListener, so a subclass overrides only the callbacks it needs.
 * getResultObject returns null unless overridden, and that is then what the stream parser returns.
 */
public abstract class JexJSONParserAdapter implements JexJSONParserListener {
	public void startDocument() {
	}

	public void endDocument() {
	}

	public void startMapElement(String strKey) {
	}

	public void endMapElement(String strKey) {
	}

	public void startArrayElement(String strKey) {
	}

	public void endArrayElement(String strKey) {
	}

	public void elementValue(String strKey, Object value) {
	}

	@Override
	public Object getResultObject() {
		return null;
	}
}
