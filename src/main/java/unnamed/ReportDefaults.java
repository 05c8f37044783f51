/*
 * Holds one shared header map; Collections.singletonMap makes it immutable, so callers cannot
 * alter it.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

final class ReportDefaults {

    /**
     * Marks a report whose file is empty, so the receiver need not parse it.
     */
    static final Map<String, String> DEFAULT_HEADERS = Collections.singletonMap("empty_report", "true");
}
