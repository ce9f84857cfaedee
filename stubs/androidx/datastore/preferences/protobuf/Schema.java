// Stand-in for the datastore's shaded protobuf Schema: writes a message's fields to a writer.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

import app.libversion.CompatWrapper;

public interface Schema {
    /**
     * Only writing here; protobuf's generic Schema also reads, sizes and compares messages.
     */
    void writeTo(AbstractMessageLite message, CompatWrapper writer) throws IOException;
}
