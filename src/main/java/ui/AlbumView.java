/*
 * Inflates browser_album into itself and wires two listeners that both pass the owning tab to the
 * BrowserController: a tap on the view calls addAlbum, and the close control calls removeAlbum.
 * The owning tab supplies the cover, the title and the controller after construction.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.browser2.BrowserController;
import app.browser2.TabContent;

import com.synenix.indianwebbrowserbest.R;

/**
 * A tab's entry in the switcher: its cover and title. A tap makes the tab current, the close
 * control closes it.
 */
public class AlbumView extends FrameLayout {
    public TabContent tab;
    /**
     * Set by the owning tab's setBrowserController; the click listeners read it at click time, not
     * when they are attached.
     */
    public BrowserController browserController;
    public ImageView cover;
    public TextView title;

    public AlbumView(Context context, final TabContent tab) {
        super(context);
        this.tab = tab;
        // Attaching to this view makes the inflated layout its child, so the findViewById calls
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.browser_album, this, true);
        cover = findViewById(R.id.album_cover);
        title = findViewById(R.id.album_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                browserController.addAlbum(tab, false, false, true);
            }
        });
        findViewById(R.id.album_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                browserController.removeAlbum(tab);
            }
        });
    }

    public void setAlbumCover(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    public void setAlbumTitle(String text) {
        title.setText(text);
    }
}
