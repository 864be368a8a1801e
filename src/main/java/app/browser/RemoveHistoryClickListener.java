/*
 * Deletes the tab at a fixed list position from the main activity's list, saves the list, shows
 * the new count and redraws the adapter.
 */
package app.browser;

import android.view.View;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;

public class RemoveHistoryClickListener implements View.OnClickListener {
    public final APINSO_MainActivity.TabAdapter owner;
    public final int position;

    @Override
    public void onClick(View view) {
        // position was captured at construction, so it must still point at the same tab when the
        // click arrives.
        owner.mainActivity.tabList.remove(position);
        owner.mainActivity.saveTabs(owner.mainActivity);

        owner.mainActivity.tabCountText.setText(String.valueOf(owner.mainActivity.tabList.size()));

        // refresh the adapter after the removal
        owner.notifyDataSetChanged();
    }

    public RemoveHistoryClickListener(APINSO_MainActivity.TabAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
