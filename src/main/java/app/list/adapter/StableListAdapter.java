/*
 * Adapts a fixed list of objects for list views, giving each item an integer id from a running
 * counter when built and reporting those ids as stable; the items are copied into its own list.
 */
package app.list.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class StableListAdapter extends BaseAdapter implements StableIds {
    // Each item's id is its position in the list given to the constructor.
    public HashMap<Object, Integer> idMap = new HashMap<>();
    public int nextId = 0;
    public ArrayList<Object> items = new ArrayList<>();

    public StableListAdapter(Context context, List<?> items, int layout) {
        for (Object item: items) {
            // Equal items share one key, so a duplicate takes its later position's id and the map
            // ends up smaller than the list.
            idMap.put(item, nextId++);
        }
        this.items.addAll(items);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final long getItemId(int position) {
        if (position < 0 || position >= idMap.size()) {
            return -1L;
        }
        Object item = getItem(position);
        return idMap.get(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
