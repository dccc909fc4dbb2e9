package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.a.a_2;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonFieldWriterTest {
    /** Byte and text arrays added to the team JSON text read back as the team loader reads them. */
    @Test
    public void arraysReadBack() throws Exception {
        StringBuffer sb = new StringBuffer("{}");
        a_2.a(sb, "uni", new byte[] {9, 1, -2, 3}, 1, 2);
        a_2.a(sb, "pn", new String[] {"Li", null}, 0, 2);
        JSONObject json = new JSONObject(sb.toString());
        assertArrayEquals(new byte[] {1, -2}, a_2.b(json, "uni"));
        JSONArray names = new JSONArray(a_2.a(json, "pn"));
        assertEquals("Li", names.getString(0));
        assertEquals(true, names.isNull(1));
    }
}
