/*
 * Turns a StringFilter into a reusable string matcher and evaluates inputs against it. The
 * constructor validates the filter once. For case-insensitive non-regex types it also uppercases
 * the stored expression, or the list for type 6, with Locale.ENGLISH, so matches only has to
 * uppercase the input the same way. An invalid filter makes every call to matches return null
 * rather than true or false.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.StringFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class FilterMatcher {
    private boolean caseSensitive;
    private int matchType;
    private String matchValue;
    private List<String> matchValues;
    private String regex;
    private boolean valid;

    public FilterMatcher(StringFilter filter) {
        boolean isValid = true;
        android.support.a.a_2.f(filter);
        // A filter is invalid when its type is null or 0, when type 6 has a null or empty list, or
        // when any other type has a null expression.
        if (filter.matchType == null || filter.matchType.intValue() == 0) {
            isValid = false;
        } else if (filter.matchType.intValue() == 6) {
            if (filter.expressionList == null || filter.expressionList.length == 0) {
                isValid = false;
            }
        } else if (filter.expression == null) {
            isValid = false;
        }
        if (isValid) {
            this.matchType = filter.matchType.intValue();
            this.caseSensitive = filter.caseSensitive != null && filter.caseSensitive.booleanValue();
            // Regex (type 1) keeps its original case because case-insensitivity is applied through
            // pattern flags, and type 6 compares against matchValues, so its expression is left as
            // is.
            this.matchValue = (this.caseSensitive || this.matchType == 1 || this.matchType == 6) ? filter.expression : filter.expression.toUpperCase(Locale.ENGLISH);
            this.matchValues = filter.expressionList == null ? null : buildValueList(filter.expressionList, this.caseSensitive);
            this.regex = this.matchType == 1 ? this.matchValue : null;
        } else {
            this.matchType = 0;
            this.caseSensitive = false;
            this.matchValue = null;
            this.matchValues = null;
            this.regex = null;
        }
        this.valid = isValid;
    }

    private static List<String> buildValueList(String[] array, boolean caseSensitive) {
        // Case-sensitive lists are wrapped as-is by Arrays.asList; otherwise each entry is copied
        // in uppercase.
        if (caseSensitive) {
            return Arrays.asList(array);
        }
        ArrayList arrayList = new ArrayList();
        for (String value : array) {
            arrayList.add(value.toUpperCase(Locale.ENGLISH));
        }
        return arrayList;
    }

    // Match types: 1 regex, 2 prefix, 3 suffix, 4 contains, 5 equals, 6 in list.
    public final Boolean matches(String input) {
        if (!this.valid) {
            return null;
        }
        // Inputs are uppercased in exactly the cases whose stored values were uppercased; e.g.
        // "abc" against prefix "ab" with caseSensitive false compares "ABC" with "AB" and matches.
        if (!this.caseSensitive && this.matchType != 1) {
            input = input.toUpperCase(Locale.ENGLISH);
        }
        switch (this.matchType) {
            case 2:
                return Boolean.valueOf(input.startsWith(this.matchValue));
            case 3:
                return Boolean.valueOf(input.endsWith(this.matchValue));
            case 4:
                return Boolean.valueOf(input.contains(this.matchValue));
            case 5:
                return Boolean.valueOf(input.equals(this.matchValue));
            case 6:
                return Boolean.valueOf(this.matchValues.contains(input));
            default:
                // Type 1 is the only value that reaches here and gets evaluated; any unlisted type
                // returns null.
                if (this.matchType != 1) {
                    return null;
                }
                // Flag 66 is CASE_INSENSITIVE (2) plus UNICODE_CASE (64); matches() requires the
                // whole input to fit the pattern, and the pattern is compiled again on every call.
                return Boolean.valueOf(Pattern.compile(this.regex, this.caseSensitive ? 0 : 66).matcher(input).matches());
        }
    }
}
