// Stand-in for the store's licence service, which can't be reached here: every check is refused.
package licensing;

import java.util.function.IntConsumer;

public final class LicenceChecker {
    public static final int NOT_LICENSED = 0x231;

    public final void checkAccess(IntConsumer callback) {
        callback.accept(NOT_LICENSED);
    }
}
