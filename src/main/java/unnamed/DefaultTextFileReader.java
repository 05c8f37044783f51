/*
 * Reads a whole file into a String through a buffered stream, closing the stream in every case,
 * including when reading throws.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class DefaultTextFileReader implements TextFileReader {

    @Override
    public String readText(File file) throws FileNotFoundException {
        return readTextFile(file.getPath());
    }

    private static String readTextFile(String path) throws FileNotFoundException {
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(path));
            return IoUtils.readStream(inputStream);
        } finally {
            // Runs even when the FileInputStream constructor threw, in which case inputStream is
            // still null.
            IoUtils.closeQuietly(inputStream);
        }
    }
}
