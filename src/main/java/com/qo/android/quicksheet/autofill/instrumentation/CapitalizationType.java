/*
 * Detects which capitalization pattern a string follows and reapplies one of the simple patterns
 * to another string. detectCapitalization counts uppercase characters against all others and looks
 * at the first character. applyCapitalization accepts only the three uniform patterns and throws
 * for every other type.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

public enum CapitalizationType {

    UNKNOWN, ALL_SMALL, FIRST_IS_CAPITAL, ALL_CAPITALS, MIXED_FIRST_CAPITAL, MIXED_FIRST_LOWER;

    /**
     * Any character that is not uppercase counts as small, digits and spaces included, so "AB 1"
     * gives 2 capitals and 2 smalls with an uppercase first character, which is
     * MIXED_FIRST_CAPITAL. UNKNOWN is never returned.
     */
    public static CapitalizationType detectCapitalization(String str) {
        if (str.length() == 0) {
            throw new RuntimeException("Sir, I don't know the case when you have to use this "
                                       + "function for empty string. Should you check your code?");
        }

        int capitals = 0;
        int smalls = 0;
        boolean firstWordIsBig = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isUpperCase(str.charAt(i))) {
                if (i == 0) {
                    firstWordIsBig = true;
                }
                capitals++;
            } else {
                smalls++;
            }
        }

        // The order of tests matters: "A" has no smalls and returns ALL_CAPITALS before the
        // single-capital FIRST_IS_CAPITAL test is reached.
        if (smalls == 0) {
            return ALL_CAPITALS;
        } else if (capitals == 0) {
            return ALL_SMALL;
        } else if (firstWordIsBig && capitals == 1) {
            return FIRST_IS_CAPITAL;
        } else {
            if (firstWordIsBig) {
                return MIXED_FIRST_CAPITAL;
            } else {
                return MIXED_FIRST_LOWER;
            }
        }
    }

    /**
     * An empty string with FIRST_IS_CAPITAL comes back unchanged; for example "hELLO" becomes
     * "Hello". MIXED types and UNKNOWN throw.
     */
    public static String applyCapitalization(String prevQuery, CapitalizationType capitalization) {
        if (capitalization == ALL_SMALL) {
            prevQuery = prevQuery.toLowerCase();
        } else if (capitalization == FIRST_IS_CAPITAL) {
            if (prevQuery.length() != 0) {
                prevQuery = prevQuery.substring(0, 1).toUpperCase() + prevQuery.substring(1).toLowerCase();
            }
        } else if (capitalization == ALL_CAPITALS) {
            prevQuery = prevQuery.toUpperCase();
        } else {
            throw new RuntimeException("Can't process '" + capitalization + "' capitalization type");
        }
        return prevQuery;
    }

}
