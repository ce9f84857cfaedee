// Stand-in for the datastore's shaded protobuf ByteString: immutable bytes, held as
// protobuf-javalite's ByteString.
package androidx.datastore.preferences.protobuf;

public final class ByteString {
    public final com.google.protobuf.ByteString bytes;

    private ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] data) {
        return new ByteString(com.google.protobuf.ByteString.copyFrom(data));
    }
}
