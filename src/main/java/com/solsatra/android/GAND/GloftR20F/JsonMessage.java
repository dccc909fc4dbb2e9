/*
 * Holds a JSON payload tagged with an integer id and type; toString returns only the payload's
 * JSON text, without id or type.
 */
package com.solsatra.android.GAND.GloftR20F;

import org.json.JSONObject;

public final class JsonMessage {
    public JSONObject payload;
    public int id;
    public int type;

    public JsonMessage() {
        this.payload = new JSONObject();
    }

    public JsonMessage(int i, int i2) {
        this.id = i;
        this.type = i2;
        this.payload = new JSONObject();
    }

    @Override
    public final String toString() {
        return this.payload.toString();
    }
}
