/*
 * ArrayAdapter that draws each node type choice as an icon-and-title row, reusing row views
 * through an IconTitleHolder stored as each row's tag.
 */
package app.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torlalor.TorlaLorFree.R;

public final class NodeTypeAdapter extends ArrayAdapter
{
    public final NodeTypeItem[] items;
    public final AddNodeView addNodeView;
    /**
     * Shared across calls; each getView overwrites it with the holder of the row being drawn.
     */
    public IconTitleHolder holder;

    public NodeTypeAdapter(AddNodeView addNodeView,
                    Context context, NodeTypeItem[] objects, NodeTypeItem[] rowItems)
    {
        super(context, R.layout.pick_type_row, objects);
        this.addNodeView = addNodeView;
        this.items = rowItems;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) addNodeView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;

        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from its tag.
        if (view == null)
        {
            row = inflater.inflate(R.layout.pick_type_row, null);
            holder = new IconTitleHolder();
            holder.icon = row.findViewById(R.id.icon);
            holder.title = row.findViewById(R.id.title);
            row.setTag(holder);
        }
        else
        {
            row = view;
            holder = (IconTitleHolder) view.getTag();
        }

        // Row data comes from items, not from the base adapter's list, so the two arrays must
        // match position for position.
        NodeTypeItem item = items[position];
        Drawable icon = item.icon;
        String title = item.title;
        // Name
        holder.title.setText(title);
        // Icon
        holder.icon.setImageDrawable(icon);

        return row;
    }
}
