// Stand-in for the datastore's shaded protobuf CodedOutputStream: the field writers, handing the
// encoding on to protobuf-javalite's CodedOutputStream.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;
import java.io.OutputStream;

import app.libversion.CompatWrapper;

public final class CodedOutputStream {
    /** The writer over this stream that schemas write a message's fields to. */
    public CompatWrapper wrapper;
    private final com.google.protobuf.CodedOutputStream out;

    /**
     * Protobuf's class is abstract and made through newInstance; this one is built directly.
     */
    public CodedOutputStream(OutputStream stream) {
        out = com.google.protobuf.CodedOutputStream.newInstance(stream);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        out.writeFixed32(fieldNumber, value);
    }

    public void writeFixed64(int fieldNumber, long value) throws IOException {
        out.writeFixed64(fieldNumber, value);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        out.writeInt32(fieldNumber, value);
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        out.writeUInt32(fieldNumber, value);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        out.writeUInt64(fieldNumber, value);
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        out.writeTag(fieldNumber, wireType);
    }

    /** Writes the message as a length-delimited field: its schema's bytes after their length. */
    public void writeMessage(int fieldNumber, AbstractMessageLite message, Schema schema) throws IOException {
        // Encodes the message into an array first, where protobuf sizes it and writes it in place;
        // the bytes written match.
        out.writeByteArray(fieldNumber, message.toByteArray(schema));
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        out.writeBool(fieldNumber, value);
    }

    public void writeBytes(int fieldNumber, ByteString value) throws IOException {
        out.writeBytes(fieldNumber, value.bytes);
    }
}
