// Stand-in for the datastore's shaded protobuf message base: a message whose fields a Schema
// writes.
package androidx.datastore.preferences.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.libversion.CompatWrapper;

public abstract class AbstractMessageLite {
    /** The message's encoded fields, as the schema writes them. */
    public byte[] toByteArray(Schema schema) throws IOException {
        // Takes the schema as an argument; protobuf's toByteArray takes none.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = new CodedOutputStream(bytes);
        schema.writeTo(this, new CompatWrapper(out));
        out.flush();
        return bytes.toByteArray();
    }
}
