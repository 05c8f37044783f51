/*
 * FilenameFilter that accepts every name, so listings include all entries.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class AcceptAllFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        return true;
    }
}
