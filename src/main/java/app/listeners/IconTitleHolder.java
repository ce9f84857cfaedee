/*
 * Holds a picker row's icon and title views so that reused rows skip the lookups.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTitleHolder
{
    public ImageView icon;
    public TextView title;
}
