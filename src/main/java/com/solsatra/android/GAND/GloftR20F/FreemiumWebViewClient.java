/*
 * WebView client that runs the IGP page lifecycle. A page start sets the shared isLoading flag,
 * shows the activity's loading dialog and arms a 15-second LoadTimeoutTask; a finished or failed
 * load cancels that timer, and an error posts a ShowReceivedErrorDialogTask to the UI thread. URL
 * requests are routed by scheme or host: they launch installed apps, close the dialog, or open
 * market, Amazon, SKT or generic links through the activity. Only publisher redirect URLs without
 * the SKT pp flag load in the WebView itself.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * Handles page loading and URL redirection for the IGP WebView.
 */
final class FreemiumWebViewClient extends WebViewClient {
	final IGPFreemiumActivity activity;
	private Handler handler;
	private Runnable timeoutTask;

	FreemiumWebViewClient(IGPFreemiumActivity igpFreemiumActivity) {
		this.handler = new Handler();
		// One task instance is kept so that removeCallbacks cancels exactly what postDelayed
		// scheduled.
		this.timeoutTask = new LoadTimeoutTask(this);
		this.activity = igpFreemiumActivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.handler.removeCallbacks(this.timeoutTask);
		this.activity.dismissLoadingDialog();
		IGPFreemiumActivity.isLoading = false;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		IGPFreemiumActivity.isLoading = true;
        this.activity.showLoadingDialog();
        // 15000 ms: unless onPageFinished or onReceivedError removes the task first, it fires and
        // shows the load-error dialog.
        this.handler.postDelayed(this.timeoutTask, 15000L);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.handler.removeCallbacks(this.timeoutTask);
		// The timer is cancelled first so the timeout dialog does not also appear for the same
		// failed load.
		NativeUtils2.getActivity().runOnUiThread(new ShowReceivedErrorDialogTask(this, view));
    }

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	/**
	 * 	Intercepts URL load requests, and handles them as needed.
		Only if method returns "FALSE" the URL is actually loaded into webview; otherwise
		it presumes it has handled the requests itself.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		//play: url means we open the app already installed
		if (url.startsWith("play:")) {
			try {
				// Example: "play:com.game.app?ref=x" gives the package id "com.game.app". For a
				// package that is not installed, getLaunchIntentForPackage returns null, and the
				// resulting exception lands in the catch.
				String id = url.replace("play:", "").split("[?]")[0];
				Intent intent = NativeUtils2.getActivity().getPackageManager().getLaunchIntentForPackage(id);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				NativeUtils2.getActivity().startActivity(intent);
			} catch (Exception ex) {
				// The stored redirect fallback is loaded once and then cleared, so a second
				// failure does nothing more.
				if (this.activity.fallbackUrl != null) {
					view.loadUrl(this.activity.fallbackUrl);
					this.activity.fallbackUrl = null;
				}
				
			}
			return true;
            
        } else if (url.equals("exit:") || url.equals("unavailable:")) {
    		// exit: and unavailable: close the dialog only when no page is loading; otherwise the
    		// request is consumed and ignored.
    		if (!IGPFreemiumActivity.isLoading) {
    			this.activity.closeDialog();
    		}
    		return true;
        } else if (url.startsWith("market://")) {
        	this.activity.openMarketUrl(url);
        	return true;
        } else if (url.startsWith("amzn://")) {
        	this.activity.openAmazonUrl(url);
        	return true; 
        } else if (url.contains("www.amazon.com")) {
        	this.activity.openAmazonUrl(url.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
        	return true; 
        } else if (url.startsWith("skt:")) {
        	// replaceAll removes every "skt:" occurrence, not only the prefix; the same holds for
        	// "link:" below.
        	this.activity.openSKTUrl(url.replaceAll("skt:", ""));
        	return true;
        } else if (url.startsWith("link:")) {
        	String linkUrl = url.replaceAll("link:", "");
        	if (linkUrl.contains("www.amazon.com")) {
        		this.activity.openAmazonUrl(linkUrl.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
        	} else {
        		this.activity.openActivityUrl(linkUrl);
        	}
        	return true;
        } else if (url.contains("igp.publisher.example/redir/")) {
        	//with ctg=PLAY, keep a fallback url with ctg=FRINSTALL where the item becomes game
        	if (url.contains("ctg=PLAY")) {
        		// Example: "...t=bundle&ctg=PLAY..." becomes
        		// "...t=game&ctg=FRINSTALL&old_ctg=PLAY...". This is the URL the play: branch
        		// loads when launching the app fails.
        		this.activity.fallbackUrl = url.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
        	}
        	
        	if (url.contains("type=SKTMARKET") && url.contains("&pp=1")) {
        		//remove the pp param
        		if (url.contains("ctg=PLAY")) {
	        		// fallbackUrl is non-null here because the same ctg=PLAY check above just set
	        		// it; the pp flag is stripped from both URLs.
	        		this.activity.fallbackUrl = this.activity.fallbackUrl.replaceAll("&pp=1", "");
	        	}
        		
        		view.loadUrl(url.replaceAll("&pp=1", ""));
        		return true;
        	}
        	// Returning false lets the WebView load the redirect URL itself.
        	return false;
        }

        // Any other URL is handed to the activity instead of loading in the WebView.
        this.activity.openActivityUrl(url);
        return true;
	}
}
