package com.android.dress.library.multi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.porting.common.newsblast.util.UDID;

public class MoreGameActivity extends Activity {
	/**
	 * The id passed to showDialog and dismissDialog, so the platform creates this dialog once
	 * through onCreateDialog and reuses it.
	 */
	private static final int PROGRESS_ID = 1;
	/**
	 * The manifest meta-data key whose value is appended verbatim as the start of the URL, so it
	 * must already carry the scheme and host.
	 */
	public final static String STR_DOMAIN = "studioService";

	private WebView mWebView;
	/**
	 * This is null until onCreateDialog first runs, that is until the first page starts loading;
	 * the null checks before dismissDialog rely on this.
	 */
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_moregame);
		// This runs after setContentView because setupViews looks up views in the inflated layout.
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed only when it exists and is showing, so a pause before any page
		// load, or after the page has finished, does nothing here.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissDialog(PROGRESS_ID);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back returns true on both branches, so the default back handling never runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// PROGRESS_ID creates the progress dialog that stays up while a page loads.
		Dialog dialog;
		switch (id) {
			case PROGRESS_ID:
				mProgressDialog = new ProgressDialog(this);
				dialog = mProgressDialog;
				break;

			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	// ===========================================================
	// UI setup
	// ===========================================================

	private void setupViews() {
		// webview
		mWebView = (WebView) findViewById(R.id.moregame_webview);
		mWebView.setBackgroundResource(Globals._moregameTopbgId);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setPluginsEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// The cache is skipped, so every visit fetches the page from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Overview mode with a wide viewport shows the page zoomed out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.loadUrl(moreGames());
		mWebView.setWebViewClient(new VedioWebViewClient());
		// bg
		ImageView bg = (ImageView) findViewById(R.id.moregame_top_bg);
		bg.setImageResource(Globals._moregameTopbgId);
		// title
		ImageView title = (ImageView) findViewById(R.id.moregame_top_logo);
		title.setImageResource(Globals._moregameTopLogoId);
	}

	// ===========================================================
	// More games URL
	// ===========================================================

	// Builds the more-games page URL from the studioService meta-data and device info
	private String moreGames() {
		// If the package's own info can't be read, the method returns null before any URL is
		// built.
		PackageInfo pi = null;
		PackageManager p = getApplicationContext().getPackageManager();
		try {
			pi = p.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi == null) {
			return null;
		}
		StringBuffer url = new StringBuffer();
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			String domain = appInfo.metaData.getString(STR_DOMAIN);

			// Spaces are replaced so the model fits in the query string; no other characters are
			// encoded.
			final String model = android.os.Build.MODEL.replace(" ", "_");
			final String bundle_id = getPackageName();
			// The app id is the last dot-separated segment of the package name; with no dot,
			// lastIndexOf gives -1 and the whole name is used. Example: package "x.y.game" gives
			// "game".
			final String appid = bundle_id.substring(bundle_id.lastIndexOf(".") + 1);
			
			// Example: domain D, appid "game", language "en" and model "Nexus 5" give
			// D/more/game/en/<udid>/?model=Nexus_5&sysVer=...&bundleVer=...&bundleID=x.y.game&platform=....
			url.append(domain).append("/more/");
			url.append(appid).append("/");

			Configuration config = this.getResources().getConfiguration();
			url.append(config.locale.getLanguage()).append("/");
			
			String udid = UDID.getUDID(this);
			url.append(udid);

			url.append("/?model=");
			url.append(model);

			url.append("&sysVer=");
			url.append(android.os.Build.VERSION.RELEASE);

			url.append("&bundleVer=");
			url.append(getPackageManager().getPackageInfo(bundle_id, PackageManager.GET_CONFIGURATIONS).versionName);

			url.append("&bundleID=");
			url.append(bundle_id);

			url.append("&platform=");
			url.append(Globals._platformCode);
			
		} catch (PackageManager.NameNotFoundException e) {
			if (Globals._isDebug) {
				e.printStackTrace();
			}
		}
		if (Globals._isDebug) {
			Log.i("", "More Games uri:" + url.toString());
		}
		return url.toString();
	}

	private class VedioWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null URL returns false, which leaves the WebView to handle the load itself.
			if(url != null){
				if (url.startsWith("market://")) {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}else{
					// Loading into the same WebView keeps browsing inside the activity and adds to
					// the history that the back key walks.
					view.loadUrl(url);
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url){
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				dismissDialog(PROGRESS_ID);
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			// No dialog is shown once the activity is finishing.
			if(!MoreGameActivity.this.isFinishing()){
				showDialog(PROGRESS_ID);
			}
		}
	}

}
