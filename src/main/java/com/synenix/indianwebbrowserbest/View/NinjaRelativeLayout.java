/*
 * Lets the home layout stand in as a tab. It builds an AlbumView for itself, forwards its title
 * and cover to that entry, and passes the browser controller on so the entry's tap and close
 * actions can reach it.
 */
package com.synenix.indianwebbrowserbest.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.browser2.BrowserController;
import app.browser2.TabContent;
import ui.AlbumView;

/**
 * The home tab: the root of apinso_layout_home with its grid, kept as a tab like a web view.
 */
public class NinjaRelativeLayout extends RelativeLayout implements TabContent {
    public BrowserController browserController = null;
    public int flag = 0;
    public AlbumView album;

    public NinjaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        album = new AlbumView(context, this);
    }

    /**
     * Must run before the switcher entry is tapped, since AlbumView's listeners use the controller
     * it receives here.
     */
    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
        album.browserController = browserController;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAlbumTitle(String title) {
        album.setAlbumTitle(title);
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        album.setAlbumCover(bitmap);
    }

    @Override
    public View getAlbumView() {
        return album;
    }

    /**
     * The home tab keeps no foreground state, so both lifecycle hooks are empty.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
