/*
 * Contract for a tab page: pausing, resuming, a cover bitmap and its view.
 */
package app.browser2;

import android.graphics.Bitmap;
import android.view.View;

public interface TabContent
{

	void resume();

	void setAlbumCover(Bitmap bitmap);

	void pause();

	View getAlbumView();
}
