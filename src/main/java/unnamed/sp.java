package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The protobuf wire writer the crash reports are written with. Each writer has its size twin:
 * a(int, int) with d, b(int, int) with e, c with f, and a(int, x) with b(int, x).
 */
final class sp {
    private final CodedOutputStream out;

    sp(CodedOutputStream out) {
        this.out = out;
    }

    void a(int field, sl value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    void a(int field, long value) throws IOException {
        out.writeUInt64(field, value);
    }

    void a(int field, int value) throws IOException {
        out.writeUInt32(field, value);
    }

    void b(int field, int value) throws IOException {
        out.writeEnum(field, value);
    }

    void a(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    void a(int field, float value) throws IOException {
        out.writeFloat(field, value);
    }

    void c(int field, int value) throws IOException {
        out.writeSInt32(field, value);
    }

    void g(int field, int wireType) throws IOException {
        out.writeTag(field, wireType);
    }

    void k(int value) throws IOException {
        out.writeUInt32NoTag(value);
    }

    static int b(int field, sl value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    static int b(int field, long value) {
        return CodedOutputStream.computeUInt64Size(field, value);
    }

    static int b(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    static int b(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    static int d(int field, int value) {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    static int e(int field, int value) {
        return CodedOutputStream.computeEnumSize(field, value);
    }

    static int f(int field, int value) {
        return CodedOutputStream.computeSInt32Size(field, value);
    }

    static int j(int field) {
        return CodedOutputStream.computeTagSize(field);
    }

    static int l(int value) {
        return CodedOutputStream.computeUInt32SizeNoTag(value);
    }
}
