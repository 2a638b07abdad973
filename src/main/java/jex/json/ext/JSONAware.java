/*
 * Lets a container render itself as JSON text or stream it.
 */
package jex.json.ext;

import java.io.IOException;
import java.io.Writer;

/**
 * JSON Object.
 * 
 */
public interface JSONAware {
    String toJSONString();
    void writeJSONString(Writer out) throws IOException;
}
