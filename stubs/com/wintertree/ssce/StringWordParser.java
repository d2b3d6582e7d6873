/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, named as the engine's API or
 * after their use.
 */
package com.wintertree.ssce;

/**
 * Splits a string into words: runs of letters and digits, with apostrophes and hyphens kept when
 * they join two such characters ("don't", "well-known").
 */
public class StringWordParser extends WordParser {
    private final String text;
    private int start;
    private int end;

    public StringWordParser(String text) {
        this.text = text != null ? text : "";
        this.end = 0;
        find(0);
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c);
    }

    private void find(int from) {
        int i = from;
        while (i < text.length() && !isWordChar(text.charAt(i))) {
            i++;
        }
        start = i;
        int j = i;
        while (j < text.length()) {
            char c = text.charAt(j);
            if (isWordChar(c)) {
                j++;
            } else if ((c == '\'' || c == '\u2019' || c == '-') && j + 1 < text.length() && j > start
                    && isWordChar(text.charAt(j + 1))) {
                j++;
            } else {
                break;
            }
        }
        end = j;
    }

    @Override
    public boolean hasMoreElements() {
        return start < text.length();
    }

    @Override
    public String getWord() {
        return text.substring(start, end);
    }

    @Override
    public int getCursor() {
        return start;
    }

    @Override
    public void nextWord() {
        find(end);
    }
}
