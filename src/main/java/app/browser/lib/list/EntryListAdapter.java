/*
 * Binds a list of SavedPage rows to views inflated from a layout the caller chooses, filling one
 * title and one URL text view per row and reusing any row view the list hands back.
 */
package app.browser.lib.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.database.SavedPage;

import com.synenix.indianwebbrowserbest.R;

import java.util.List;

/** Rows of a bookmark or history list: each SavedPage's title and URL. */
public class EntryListAdapter extends ArrayAdapter<SavedPage> {
    /**
     * The row layout; it must contain the record_item_title and record_item_url text views that
     * getView looks up.
     */
    public int layout;

    public EntryListAdapter(Context context, int layout, List<SavedPage> entries) {
        super(context, layout, entries);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        SavedPage entry = getItem(position);
        ((TextView) convertView.findViewById(R.id.record_item_title)).setText(entry.title);
        ((TextView) convertView.findViewById(R.id.record_item_url)).setText(entry.url);
        return convertView;
    }
}
