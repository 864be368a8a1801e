/*
 * Handles download requests from the web view. When an Activity is available through MailIntents,
 * it first asks the user, showing the file name guessed from the URL, Content-Disposition and MIME
 * type, and starts the download only on the positive button. Otherwise it starts the download at
 * once with its own context.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import common.util.AppUtils;

import com.synenix.indianwebbrowserbest.R;

import download.MailIntents;

public class DownloadStartListener implements DownloadListener
{
	public Context context;

	public DownloadStartListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimeType, long contentLength)
	{


		Context activityContext = MailIntents.appContext;

		// Without an Activity no dialog can be shown, so the download begins without asking.
		if(activityContext != null && activityContext instanceof Activity)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setCancelable(false);
			builder.setTitle(R.string.dialog_title_download);
			builder.setMessage(URLUtil.guessFileName(url, contentDisposition, mimeType));
			builder.setPositiveButton(R.string.dialog_button_positive, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					AppUtils.startDownload(activityContext, url, contentDisposition, mimeType);

				}
			});
			// A null listener just closes the dialog, and nothing is downloaded.
			builder.setNegativeButton(R.string.dialog_button_negative,null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else
		{
			AppUtils.startDownload(context, url, contentDisposition, mimeType);
		}

	}

}
