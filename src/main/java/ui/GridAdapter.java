/*
 * Binds GridItem entries to grid cells, each showing a title and a cover decoded from the
 * app-private file named by coverPath. Views are recycled through GridViewHolder tags, so child
 * lookups run once per inflated cell. Each call decodes the cover from disk again.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.adapter.StableListAdapter;

import com.synenix.indianwebbrowserbest.R;

import java.io.InputStream;
import java.util.List;

/**
 * gridItems is the same list reference given to the superclass, so a change to that list shows in
 * both.
 */
public class GridAdapter extends StableListAdapter {

    public Context context;
    public List<GridItem> gridItems;

    public GridAdapter(Context context, List<GridItem> items, int layoutId) {
        super(context, items, layoutId);
        this.context = context;
        this.gridItems = items;
    }

    public static class GridViewHolder {
        public ImageView cover;
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap cover = null;
        GridViewHolder holder;
        // A cell is inflated only when no recycled view is offered; its holder is stored as the
        // tag, so later calls skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.apinso_item_grid, parent, false);
            holder = new GridViewHolder();
            holder.title = convertView.findViewById(R.id.grid_item_title);
            holder.cover = convertView.findViewById(R.id.grid_item_cover);
            convertView.setTag(holder);
        } else
            holder = (GridViewHolder) convertView.getTag();
        GridItem item = gridItems.get(position);
        holder.title.setText(item.title);
        // The cover is read from the app's private files; on failure no image is shown
        try (InputStream in = context.openFileInput(item.coverPath)) {
            cover = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        // Setting the bitmap even when it is null clears any cover left over from the item this
        // recycled cell showed before.
        holder.cover.setImageBitmap(cover);
        // Elevation is applied only on API 21 and later, where View.setElevation exists;
        // getDimensionPixelSize converts the dimension to whole pixels.
        float elevation = context.getResources().getDimensionPixelSize(R.dimen.elevation_1dp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertView.setElevation(elevation);
        }

        return convertView;
    }
}
