// Stand-in for the ads SDK's ad size, which this project does not have.
package com.google.android.gms.ads;

public class b_2 {
    /**
     * Standard banner size.
     */
    public static final b_2 btt = new b_2(320, 50);
    public final int btu;
    public final int btv;

    public b_2(int width, int height) {
        this.btu = width;
        this.btv = height;
    }

    @Override
    public String toString() {
        return btu + "x" + btv;
    }
}
