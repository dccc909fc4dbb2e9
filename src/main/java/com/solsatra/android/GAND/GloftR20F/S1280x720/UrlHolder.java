package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class UrlHolder {
    String url;
    /**
     * Timer that is restarted when url is set.
     * If onTimeout is called, url is reset to null.
     */
    TickTimer timer;

    public UrlHolder() {
        // A 15 s timer. Every setUrl restarts it and re-registers it with TimerManager.
        timer = TimerManager.createTimer(15000, -1, false, this);
    }
	
	public void setUrl(String url) {
		this.url = url;
        timer.restart();
	}
	
	public void onTimeout() {
        clearUrl();
	}
	
	public void clearUrl() {
		new StringBuilder().append("Reset URL. Curr value is: ").append(this.url);
		this.url = null;
	}
	
	public String getUrl() {
		return this.url;
	}
}
