// Stand-in for the support library's input content access: the parts of a platform
// InputContentInfo.
package input;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentAccess {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
