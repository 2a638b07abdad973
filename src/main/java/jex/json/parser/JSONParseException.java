/*
 * Carries a parse or encoding failure as an IOException, keeping only the cause.
 */
package jex.json.parser;

import java.io.IOException;

public class JSONParseException extends IOException {

    private static final long serialVersionUID = 5919879313682357168L;

    public JSONParseException(Throwable e) { initCause(e); }

}
