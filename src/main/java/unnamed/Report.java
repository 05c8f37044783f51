package unnamed;

import java.io.File;
import java.util.Map;

/**
 * A stored report: its files and name, identifier, extra headers, type, and removal.
 */
interface Report {

    File getFile();

    File[] getFiles();

    String getFileName();

    String getIdentifier();

    Map<String, String> getCustomHeaders();

    void remove();

    ReportType getType();
}
