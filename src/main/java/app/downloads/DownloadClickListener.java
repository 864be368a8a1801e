/*
 * Click handler bound to one downloaded file; tapping the row asks the adapter to open that file.
 */
package app.downloads;

import android.view.View;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener
{
	public final File file;
	public final DownloadListAdapter adapter;

	public DownloadClickListener(DownloadListAdapter adapter, File file)
	{
		this.adapter = adapter;
		this.file = file;
	}

	@Override
	public void onClick(View view)
	{
		adapter.openFile(file);
	}
}
