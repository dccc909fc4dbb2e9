// Stand-in for the measurement string filter record, which this project does not have.
package com.google.android.gms.common;

public class StringFilter {
    /**
     * 1 regex, 2 prefix, 3 suffix, 4 contains, 5 equals, 6 in list.
     */
    public Integer matchType;
    public Boolean caseSensitive;
    public String expression;
    public String[] expressionList;
}
