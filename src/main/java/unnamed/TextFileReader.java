/*
 * Reads a file as text; may throw FileNotFoundException.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

interface TextFileReader {

    String readText(File file) throws FileNotFoundException;
}
