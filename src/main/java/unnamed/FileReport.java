/*
 * Report backed by one file, identified by its name without the extension. When the file is empty,
 * default headers are merged over the supplied ones.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class FileReport implements Report {

    private final File file;
    private final File[] files;
    private final Map<String, String> headers;

    public FileReport(File file) {
        this(file, Collections.<String, String>emptyMap());
    }

    public FileReport(File file, Map<String, String> headers) {
        this.file = file;
        this.files = new File[] {file};
        // The copy keeps the putAll below and later reads independent of the caller's map.
        this.headers = new HashMap<String, String>(headers);

        if (this.file.length() == 0) {
            // Defaults replace any supplied header with the same key, and only for a zero-length
            // file.
            this.headers.putAll(ReportDefaults.DEFAULT_HEADERS);
        }
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public File[] getFiles() {
        return files;
    }

    @Override
    public String getFileName() {
        return getFile().getName();
    }

    @Override
    public String getIdentifier() {
        final String fileName = getFileName();
        // The name must contain a dot: "abc.cls" gives "abc". With no dot, lastIndexOf returns -1
        // and substring throws.
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }

    @Override
    public Map<String, String> getCustomHeaders() {
        // Read-only view; callers cannot change the stored headers through it.
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public void remove() {
        BatchTask.getLogger().log("CrashlyticsCore", "Removing report at " + file.getPath());
        file.delete();
    }

    @Override
    public ReportType getType() {
        return ReportType.JAVA;
    }
}
