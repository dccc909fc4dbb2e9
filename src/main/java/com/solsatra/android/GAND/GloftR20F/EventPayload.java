/*
 * Wraps a JSON object that holds a ggid and an events array, built either from a ggid or by
 * parsing a JSON string. JSON errors are logged or swallowed rather than thrown, and toString
 * returns the JSON text.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.GAND.GloftR20F.S1280x720.Clock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventPayload {
	public JSONObject json;

	public EventPayload(int ggid) {
		this.json = new JSONObject();

		try {
			this.json.put("ggid", ggid);
		} catch (JSONException ex) {
			Clock.logException(ex);
		}
	}

	public EventPayload(String jsonStr) {
		try {
			// On a parse failure the exception is logged and json stays null.
			this.json = new JSONObject(jsonStr);
		} catch (JSONException ex) {
			Clock.logException(ex);
		}
	}

	final boolean addEvent(JsonMessage event) {
		if (event != null) {
			try {
				// accumulate on an absent key would store the payload bare, so an empty array is
				// created first to make even the first event land inside an array.
				if (!this.json.has("events")) {
					JSONArray events = new JSONArray();
					this.json.put("events", events);
				}
				
				this.json.accumulate("events", event.payload);
				return true;
			} catch (JSONException ex) {}
		}

		return false;
	}

	public final int getEventCount() {
		int count = 0;
		try {
			// With no events key, getJSONArray throws and the exception is swallowed, so the count
			// is 0.
			count = this.json.getJSONArray("events").length();
		} catch (JSONException ex) {}
		
		return count;
	}

	public final int getGgid() {
		int ggid = 0;
		try {
			if (this.json.has("ggid")) {
				ggid = this.json.getInt("ggid");
			}
		} catch (JSONException ex) {}
		
		return ggid;
	}

	public final String toString() {
		return this.json.toString();
	}
}
