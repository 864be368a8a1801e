/*
 * Opens the search screen for the tab at a fixed list position, passing that tab's code as the URL
 * to search. It then removes the tab from the main activity's list and saves the list.
 */
package app.browser;

import android.content.Intent;
import android.view.View;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;

public class OpenSearchClickListener implements View.OnClickListener {
    public final APINSO_MainActivity.TabAdapter owner;
    public final int position;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.mainActivity, APINSO_SearchActivity.class);
        intent.putExtra("url_to_search", owner.mainActivity.tabList.get(position).code);
        owner.mainActivity.startActivity(intent);
        // The code is read into the Intent before the removal; removing first would pass the next
        // tab's code instead.
        owner.mainActivity.tabList.remove(position);
        owner.mainActivity.saveTabs(owner.mainActivity);
    }

    public OpenSearchClickListener(APINSO_MainActivity.TabAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
