/*
 * Reacts to WebView page and request events: it keeps the tab title current, writes visited pages
 * to the HISTORY table or wipes stored data in incognito mode, blocks ad hosts, hands mailto and
 * intent links to other apps, and asks the user about form resubmission, certificate errors and
 * HTTP sign-in. shouldOverrideUrlLoading sets the whitelisted flag that both request interceptors
 * read, so one navigation's check covers the requests that follow it. Dialogs appear only when the
 * context shared through MailIntents is an Activity.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synenix.indianwebbrowserbest.APINSO_MainActivity;
import com.synenix.indianwebbrowserbest.APINSO_SearchActivity;
import com.synenix.indianwebbrowserbest.R;

import app.database.DatabaseHelper;
import download.MailIntents;
import ui.BrowserWebView;

import java.io.ByteArrayInputStream;

public class BrowserWebViewClient extends WebViewClient
{
	public BrowserWebView browser;
	public Context context;
	public AdBlocker adBlocker;
	/**
	 * When false, both interceptors let every request through.
	 */
	public boolean adBlockEnabled = true;
	/**
	 * Refreshed on each navigation that reaches the end of shouldOverrideUrlLoading; while it is
	 * true, no request is blocked.
	 */
	public boolean whitelisted = false;

	public BrowserWebViewClient(BrowserWebView webView)
	{
		this.browser = webView;
		context = webView.getContext();
		this.adBlocker = webView.getAdBlock();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);

		// A null or empty title is replaced by the untitled string, so the tab label is never
		// blank.
		if(view.getTitle() != null && !view.getTitle().isEmpty())
		{
			browser.updateTitle(view.getTitle(), url);
		}
		else
		{
			browser.updateTitle(context.getString(R.string.album_untitled), url);
		}


	}

	@Override
	public void onPageFinished(WebView view, String pageUrl)
	{
		super.onPageFinished(view, pageUrl);

		// Turns image loading back on when a page finishes, whatever switched it off.
		if(!browser.getSettings().getLoadsImagesAutomatically())
		{
			browser.getSettings().setLoadsImagesAutomatically(true);
		}


		if(view.getTitle() != null && !view.getTitle().isEmpty())
		{
			browser.updateTitle(view.getTitle(), pageUrl);
		}
		else
		{
			browser.updateTitle(context.getString(R.string.album_untitled), pageUrl);
		}

		// A foreground tab redraws at once; a background tab's redraw is posted to the message
		// queue.
		if(browser.isForeground())
		{
			browser.invalidate();
		}
		else
		{
			browser.postInvalidate();
		}

		// Incognito: after every finished load, cookies are turned off app-wide through
		// CookieManager, and caching and form and password saving stop. This view's history, its
		// cache including disk files, and its form data are also cleared.
		if(APINSO_MainActivity.isIncognito)
		{
			WebSettings settings = browser.getSettings();

			CookieManager.getInstance().setAcceptCookie(false);

			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			settings.setAppCacheEnabled(false);

			browser.clearHistory();
			
			browser.clearCache(true);

			browser.clearFormData();            
			browser.getSettings().setSavePassword(false);

			browser.getSettings().setSaveFormData(false);

		}
		else//normal mode
		{

			// Records a row only when the URL differs from the search activity's shared lastUrl,
			// so a second finish for the same URL adds no duplicate. lastUrl is updated whether or
			// not a row was written.
			if(!APINSO_SearchActivity.lastUrl.equals(view.getUrl()))
			{ 

				String title = view.getTitle();
				String url = view.getUrl();

				if (title != null && !title.isEmpty() &&
					url != null && !url.isEmpty() &&
					!url.startsWith("about:") &&
					!url.startsWith("mailto:") &&
					!url.startsWith("intent://"))
				{
					DatabaseHelper helper = new DatabaseHelper(context);
					SQLiteDatabase db = helper.getWritableDatabase();


					String entry_title = view.getTitle();
					String entry_url = view.getUrl();
					long entry_time = System.currentTimeMillis();

					// Rejects titles and URLs that are only whitespace, which the outer test lets
					// through, and stores them trimmed.
					if (entry_title != null && !entry_title.trim().isEmpty() && entry_url != null && !entry_url.trim().isEmpty() && entry_time >= 0L)
					{

						ContentValues values = new ContentValues();

						values.put("TITLE", entry_title.trim());

						values.put("URL", entry_url.trim());

						values.put("TIME", entry_time);

						db.insert("HISTORY", null, values);

					}

					helper.close();

				}

			}
			APINSO_SearchActivity.lastUrl = view.getUrl();

		}


	}


	/**
	 * Answers a blocked host with a zero-length text/plain body so nothing is fetched. When
	 * blocking is off or the last navigation was whitelisted, the default handling loads the
	 * request.
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
	{

		final String url = request.getUrl().toString();


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && adBlockEnabled && !whitelisted && adBlocker.isBlockedUrl(url))
			return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
		else
			return super.shouldInterceptRequest(view, request);
	}

	/**
	 * Older overload, to which WebView passes only the URL string; it uses the same blocking rule.
	 */
	@Override
	@Deprecated
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{

		if (adBlockEnabled && !whitelisted && adBlocker.isBlockedUrl(url))
			return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream("".getBytes()));
		else
			return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{


		if (url.contains("youtube"))
		{
			Toast.makeText(context, "can't open youtube", Toast.LENGTH_SHORT).show();
			return true;
		}
		else if (url.startsWith("mailto:"))
		{
			MailTo mailTo = MailTo.parse(url);
			Intent i = MailIntents.createEmailIntent(mailTo);
			context.startActivity(i);
			view.reload();
			return true;
		}
		else if (url.startsWith("intent://"))
		{
			try
			{
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				// Web pages may only start browsable activities
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With component and selector cleared, the system resolves the intent only by
				// action, data and categories, so a page cannot name a particular activity.
				intent.setComponent(null);
				intent.setSelector(null);
				context.startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				// An intent URI that cannot be parsed or handled is not loaded as a page.
				Toast.makeText(context, R.string.toast_load_error, Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		whitelisted = adBlocker.isWhitelisted(url);
		return (super.shouldOverrideUrlLoading(view, url));

	}

	/**
	 * The user's button sends exactly one of the two messages back to WebView, and the dialog
	 * cannot be cancelled any other way. Without an Activity context, neither message is sent.
	 */
	@Override
	public void onFormResubmission(WebView view, final Message dontResend, final Message resend)
	{

		// Dialogs need an Activity, so the shared context kept in MailIntents is used rather than
		// this client's own context.
		Context activityContext = MailIntents.appContext;

		if (activityContext != null && activityContext instanceof Activity)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setCancelable(false);
			builder.setTitle(R.string.dialog_title_resubmission);
			builder.setMessage(R.string.dialog_content_resubmission);
			builder.setPositiveButton(R.string.dialog_button_positive, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					resend.sendToTarget();
				}
			});
			builder.setNegativeButton(R.string.dialog_button_negative, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dontResend.sendToTarget();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * The load waits on handler: the positive button proceeds past the certificate error and the
	 * negative button cancels the load.
	 */
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
	{

		Context activityContext = MailIntents.appContext;

		if (activityContext != null && activityContext instanceof Activity)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setCancelable(false);
			builder.setTitle(R.string.dialog_title_warning);
			builder.setMessage(R.string.dialog_content_ssl_error);
			builder.setPositiveButton(R.string.dialog_button_positive, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					handler.proceed();
				}
			});
			builder.setNegativeButton(R.string.dialog_button_negative, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					handler.cancel();
				}
			});
			AlertDialog dialog = builder.create();

			// Every certificate error needs the user's consent
			dialog.show();
		}
	}

	/**
	 * The positive button sends the entered credentials in answer to the host's challenge; the
	 * negative button cancels it.
	 */
	@Override
	public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm)
	{

		Context activityContext = MailIntents.appContext;

		if (activityContext != null && activityContext instanceof Activity)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setCancelable(false);
			builder.setTitle(R.string.dialog_title_sign_in);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activityContext).inflate(R.layout.apinso_dialog_sign_in, null, false);
			final EditText usernameField = layout.findViewById(R.id.dialog_sign_in_username);
			final EditText passwordField = layout.findViewById(R.id.dialog_sign_in_password);
			passwordField.setTypeface(Typeface.DEFAULT);
			passwordField.setTransformationMethod(new PasswordTransformationMethod());

			builder.setView(layout);
			builder.setPositiveButton(R.string.dialog_button_positive, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Because of trimming, a password that begins or ends with spaces is sent
					// without them.
					String name = usernameField.getText().toString().trim();
					String password = passwordField.getText().toString().trim();
					handler.proceed(name, password);
				}
			});
			builder.setNegativeButton(R.string.dialog_button_negative, new android.content.DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					handler.cancel();
				}
			});
			AlertDialog dialog = builder.create();

			dialog.show();
		}

	}


}
