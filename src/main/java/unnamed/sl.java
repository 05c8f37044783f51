package unnamed;

import com.google.protobuf.ByteString;

/**
 * The UTF-8 bytes of a string, as the crash report writer takes them.
 */
final class sl {
    final ByteString bytes;

    private sl(ByteString bytes) {
        this.bytes = bytes;
    }

    static sl a(String string) {
        return new sl(ByteString.copyFromUtf8(string));
    }
}
