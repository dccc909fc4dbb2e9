package com.google.android.gms.ads.c.a;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad request parcel written with writeToParcel comes back field for field through its creator. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestParcelTest {
    @Test
    public void writeThenCreatorGivesTheSameFields() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Location location = new Location("gps");
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        c theme = new c(1, 2, 3, 4, 5, 6, 7, 8, 9, "serif", 11, "title", 13, 14, "http://img");
        a_2 request = new a_2(7, 123456789012L, extras, 1, Arrays.asList("a", "b"), true, 2, false,
                "publisher", theme, location, "http://content", null, new Bundle(), null, "agent", "id-17", true);

        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        a_2 read = (a_2) a_2.btQ.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();

        assertEquals(7, read.versionCode);
        assertEquals(123456789012L, read.btR);
        assertEquals("v", read.extras.getString("k"));
        assertEquals(1, read.btS);
        assertEquals(Arrays.asList("a", "b"), read.btT);
        assertEquals(true, read.btU);
        assertEquals(2, read.btV);
        assertEquals(false, read.btW);
        assertEquals("publisher", read.btX);
        assertEquals(1, read.btY.versionCode);
        assertEquals(2, read.btY.bup);
        assertEquals(9, read.btY.buv);
        assertEquals("serif", read.btY.buw);
        assertEquals(11, read.btY.bux);
        assertEquals("title", read.btY.buy);
        assertEquals(14, read.btY.buA);
        assertEquals("http://img", read.btY.buB);
        assertEquals(48.5, read.btZ.getLatitude(), 0);
        assertEquals(2.25, read.btZ.getLongitude(), 0);
        assertEquals("http://content", read.bua);
        assertEquals(null, read.bub);
        assertEquals(0, read.buc.size());
        assertEquals(null, read.bud);
        assertEquals("agent", read.bue);
        assertEquals("id-17", read.buf);
        assertEquals(true, read.bug);
    }
}
