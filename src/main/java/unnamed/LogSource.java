/*
 * Supplies one log's bytes as a protobuf ByteString and can discard that log.
 */
package unnamed;

import com.google.protobuf.ByteString;

/**
 * The log kept beside a crash report: read once for the report, then discarded.
 */
interface LogSource {

    ByteString getLogData();

    void discardLog();
}
