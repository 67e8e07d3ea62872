/*
 * Contract for turning a raw URI string into string-to-string parameters.
 */
package unnamed;

import java.util.Map;

public interface ParamParser {

    Map<String, String> parse(final String rawUri);
}
