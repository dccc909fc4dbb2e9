package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * The IGP (in-game promotion) page: a dialog over the game holding a WebView that loads the page
 * the build names (meta-data "IGP_URL"). FreemiumWebViewClient handles its links, a loading
 * dialog covers page loads, and a load error closes it.
 */
public final class IGPFreemiumActivity extends Dialog {
	/** The dialog shown last (ShowFreemiumDialogTask replaces it). */
	public static IGPFreemiumActivity dialogInstance;

	/** The texts by language; languageIndex picks one. */
	static int[] backPressMessageIds = new int[]{R.string.IGP_BACK_PRESS};
	static int[] buttonTextIds = new int[]{R.string.IGP_OK};
	static int[] errorMessageIds = new int[]{R.string.IGP_LOAD_ERROR};
	static int languageIndex = 0;

	/** The dialog's root view. */
	static View contentView;

	/** A page is loading (exit links wait for it). */
	static boolean isLoading = false;

	/** The action the game asked for (FreemiumPopupController) and its flag. */
	public static int actionCode = 0;
	public static boolean actionFlag = false;

	/** The dialog is on screen. */
	public static boolean running = false;

	BackPressToastDialog progressDialog;
	WebView webView;
	ViewGroup webViewContainer;
	/** The link loaded when a "play:" game is not installed. */
	String fallbackUrl;

	IGPFreemiumActivity(Activity activity, int theme) {
		super(activity, theme);
	}

	/** Opens the IGP page on the game's activity when an action is set. */
	public static void applyAction() {
		if (actionCode != 0) {
			NativeUtils2.getActivity().runOnUiThread(new ShowFreemiumDialogTask());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webViewContainer = new FrameLayout(getContext());
		contentView = webViewContainer;
		new FreemiumViewBuilder(this, getContext(), webViewContainer);

		setWebView(new WebView(getContext()));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new FreemiumWebViewClient(this));
		webView.setWebChromeClient(new SilentChromeClient(this));
		webViewContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(webViewContainer);

		webView.loadUrl(NativeUtils2.resolveKey("IGP_URL"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		running = true;
	}

	@Override
	protected final void onStop() {
		super.onStop();
		running = false;
	}

	void setWebView(WebView view) {
		webView = view;
	}

	void showLoadingDialog() {
		NativeUtils2.getActivity().runOnUiThread(new ShowProgressTask(this, getContext().getString(R.string.IGP_LOADING)));
	}

	/** Runs on the UI thread, where its callers are, so a dialog shown next is not dismissed by it. */
	void dismissLoadingDialog() {
		new DismissProgressTask(this).run();
	}

	/** Removes the page and closes the dialog. */
	void closeDialog() {
		dismissLoadingDialog();
		NativeUtils2.getActivity().runOnUiThread(new RemoveWebViewTask(this));
		dismiss();
	}

	void openMarketUrl(String url) {
		openUrl(url);
	}

	void openAmazonUrl(String url) {
		openUrl(url);
	}

	void openSKTUrl(String url) {
		openUrl(url);
	}

	void openActivityUrl(String url) {
		openUrl(url);
	}

	/** Hands the link to the app that views it (store or browser). */
	private static void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NativeUtils2.getActivity().startActivity(intent);
		} catch (Exception ex) {}
	}
}
