package unnamed;

/**
 * The log kept beside a crash report: read once for the report, then discarded.
 */
interface LogSource {

    sl getLogData();

    void discardLog();
}
