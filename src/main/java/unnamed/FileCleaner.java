/*
 * Deletes files from a directory until at most maxFiles remain, deleting first those the
 * comparator sorts earliest.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

final class FileCleaner {

    private static final FilenameFilter ACCEPT_ALL_FILTER = new AcceptAllFilter();

    static int trimFiles(File target, int maxFiles, Comparator<File> comparator) {
        return trimFilteredFiles(target, ACCEPT_ALL_FILTER, maxFiles, comparator);
    }

    static int trimFilteredFiles(File target, FilenameFilter filter, int maxFiles, Comparator<File> comparator) {
        File[] array = target.listFiles(filter);
        // listFiles returns null when the target is not a readable directory, and 0 is returned.
        if (array == null) {
            return 0;
        }

        // Counts files still present: with 7 files and maxFiles 5, two are deleted and 5 is
        // returned.
        int removedFileCount = array.length;
        Arrays.sort(array, comparator);
        
        for (File file : array) {
            if (removedFileCount <= maxFiles) {
                break;
            }
            
            file.delete();
            --removedFileCount;
        }
        
        return removedFileCount;
    }
}
