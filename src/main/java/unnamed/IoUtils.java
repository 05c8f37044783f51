/*
 * Two stream helpers: readStream loads a whole stream as text, and closeQuietly closes anything
 * Closeable.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

final class IoUtils {

    /**
     * The whole stream as UTF-8 text; an empty stream gives "".
     */
    static String readStream(InputStream stream) {
        // The \A delimiter matches only at the start of input, so one next() returns all of it.
        Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
