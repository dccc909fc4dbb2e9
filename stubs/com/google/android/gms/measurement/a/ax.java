// Stand-in for the measurement service settings, which this project does not have.
package com.google.android.gms.measurement.a;

/**
 * Every setting has a neutral default: there is no measurement server here.
 */
public class ax {
    public static final ay<String> bPf = new ay<String>("bPf", "");
    public static final ay<String> bPt = new ay<String>("bPt", "");
    public static final ay<Long> bPD = new ay<Long>("bPD", 0L);
    public static final ay<Long> bPB = new ay<Long>("bPB", 0L);
    public static final ay<Long> bPx = new ay<Long>("bPx", 0L);
    public static final ay<Long> bPh = new ay<Long>("bPh", 0L);
    public static final ay<Long> bPi = new ay<Long>("bPi", 0L);
    public static final ay<Long> bPu = new ay<Long>("bPu", 0L);
    public static final ay<Long> bPw = new ay<Long>("bPw", 0L);
    public static final ay<Long> bPv = new ay<Long>("bPv", 0L);
    public static final ay<Long> bPy = new ay<Long>("bPy", 0L);
    public static final ay<Long> bPz = new ay<Long>("bPz", 0L);
    public static final ay<Integer> bPn = new ay<Integer>("bPn", 0);
    public static final ay<Integer> bPo = new ay<Integer>("bPo", 0);
    public static final ay<Integer> bPp = new ay<Integer>("bPp", 0);
    public static final ay<Integer> bPq = new ay<Integer>("bPq", 0);
    public static final ay<Integer> bPr = new ay<Integer>("bPr", 0);
    public static final ay<Integer> bPA = new ay<Integer>("bPA", 0);
}
