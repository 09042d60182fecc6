/*
 * Lists ProfileInfo rows whose selection marks are kept in a boolean array indexed by position and
 * shown through each row's container view. The constructor attaches the adapter to the given
 * ListView, which toggleItem later searches by tag. notifyDataSetChanged resizes the array to
 * match the current items.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

/**
 * 选择列表
 *
 */
public class SelectableListAdapter extends BaseListAdapter<ProfileInfo> {

    private ListView listView;
    private boolean[] checked;
    AdapterView.OnItemClickListener itemClickListener;

    public SelectableListAdapter(Context context, List<ProfileInfo> items, ListView listView) {
        super(context, items);
        this.listView = listView;
        if (items != null) {
            // Sized to match the base class's items, which start as an empty list when null was
            // passed.
            checked = new boolean[items.size()];
        } else {
            checked = new boolean[0];
        }
        listView.setAdapter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonViewHolder holder;
        if (convertView == null) {
            holder = new PersonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_personitem, null);
            ViewInjector.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PersonViewHolder) convertView.getTag();
        }

        holder.bind(items.get(position), new SelectableItemClickListener(this, position));
        // Tagging the container with its Integer position is what lets toggleItem find it with
        // findViewWithTag.
        holder.container.setTag(position);
        holder.container.setVisibility(checked[position] ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Works only for a row currently on screen, since an off-screen position has no view with that
     * tag; it flips the view directly without a rebind.
     */
    public void toggleItem(int position) {
        View view = listView.findViewWithTag(position);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            checked[position] = false;
        } else {
            view.setVisibility(View.VISIBLE);
            checked[position] = true;
        }
    }

    public void clearSelection() {
        Arrays.fill(checked, false);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Arrays.copyOf keeps the existing marks, pads new positions with false and drops marks
        // beyond the new size; e.g. 3 marks and 5 items keep the 3 marks and add 2 false entries.
        checked = Arrays.copyOf(checked, items.size());
        super.notifyDataSetChanged();
    }

}
