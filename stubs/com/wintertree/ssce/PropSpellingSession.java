/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, named as the engine's API or
 * after their use. It checks words for real against the lexicon files named in the properties,
 * and against the language's spelling dictionary (DictionaryLexicon) in place of its main ones.
 */
package com.wintertree.ssce;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import unnamed.SuggestionList;

/**
 * A spelling session configured by properties: "MainLexiconN" = "path,file" names the lexicon
 * files (N from 1); CASE_SENSITIVE_OPT, IGNORE_ALL_CAPS_WORD_OPT, IGNORE_MIXED_DIGITS_OPT and
 * MinSuggestDepth are honoured.
 */
public class PropSpellingSession {
    /** Result of a check: the word is accepted. */
    public static final int WORD_OK = 0;
    /** Result of a check: the word is not in any lexicon. */
    public static final int MISSPELLED_WORD = 1;

    /** As many as the spelling suggestion box holds. */
    private static final int MAX_SUGGESTIONS = 5;

    private final Lexicon[] lexicons;
    private final boolean caseSensitive;
    private final boolean ignoreAllCaps;
    private final boolean ignoreMixedDigits;
    private final int suggestDepth;

    public PropSpellingSession(Properties properties, byte flags) {
        ArrayList<Lexicon> list = new ArrayList<Lexicon>();
        for (int i = 1; properties.get("MainLexicon" + i) != null; i++) {
            String spec = String.valueOf(properties.get("MainLexicon" + i));
            int comma = spec.lastIndexOf(',');
            String path = comma >= 0 ? spec.substring(0, comma) : spec;
            if (path.length() == 0 || "null".equals(path)) {
                continue;
            }
            if (DictionaryLexicon.isReplaced(path)) {
                // the language's spelling dictionary stands for its main lexicon files
                DictionaryLexicon dictionary = path.endsWith("_tlx") ? DictionaryLexicon.forLexiconFile(path) : null;
                if (dictionary != null) {
                    list.add(dictionary);
                }
                continue;
            }
            try {
                list.add(new FileTextLexicon(path));
            } catch (IOException e) {
                // an unreadable lexicon file contributes no words
            }
        }
        lexicons = list.toArray(new Lexicon[list.size()]);
        caseSensitive = isTrue(properties.get("CASE_SENSITIVE_OPT"));
        ignoreAllCaps = isTrue(properties.get("IGNORE_ALL_CAPS_WORD_OPT"));
        ignoreMixedDigits = isTrue(properties.get("IGNORE_MIXED_DIGITS_OPT"));
        Object depth = properties.get("MinSuggestDepth");
        suggestDepth = depth != null ? Integer.parseInt(String.valueOf(depth)) : 5;
    }

    private static boolean isTrue(Object value) {
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    /** The session's lexicons, in property order. */
    public final Lexicon[] getLexicons() {
        return lexicons;
    }

    private boolean inLexicons(String word) {
        for (Lexicon lexicon : lexicons) {
            if (lexicon.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Checks one word: WORD_OK (0) when it is accepted, MISSPELLED_WORD otherwise. */
    public final int checkWord(String word) {
        if (word == null || word.length() == 0) {
            return WORD_OK;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        for (int i = 0; i < word.length(); i++) {
            hasDigit |= Character.isDigit(word.charAt(i));
            hasLetter |= Character.isLetter(word.charAt(i));
        }
        if (!hasLetter || (hasDigit && ignoreMixedDigits)) {
            return WORD_OK;
        }
        boolean allCaps = word.equals(word.toUpperCase(Locale.ROOT));
        if (allCaps && ignoreAllCaps) {
            return WORD_OK;
        }
        if (inLexicons(word)) {
            return WORD_OK;
        }
        String lower = word.toLowerCase(Locale.ROOT);
        // A capitalised or all-capitals form of a lower-case entry is accepted; with
        // case-sensitive checking a lower-case form of a capitalised entry is not.
        boolean capitalised = Character.isUpperCase(word.charAt(0)) && word.substring(1).equals(word.substring(1).toLowerCase(Locale.ROOT));
        if ((capitalised || allCaps) && inLexicons(lower)) {
            return WORD_OK;
        }
        if (!caseSensitive && (inLexicons(lower) || inLexicons(Character.toUpperCase(lower.charAt(0)) + lower.substring(1)))) {
            return WORD_OK;
        }
        return MISSPELLED_WORD;
    }

    /** The depth (effort) of the suggestion search. */
    public final int getMinSuggestDepth() {
        return suggestDepth;
    }

    /** The largest number of suggestions returned. */
    public final int getMaxSuggestions() {
        return MAX_SUGGESTIONS;
    }

    /**
     * Fills the list with lexicon words close to the given word (typographical suggestions), the
     * closest first: words within an edit distance that grows with the word length and the depth.
     */
    public final void suggest(String word, int depth, int maxSuggestions, SuggestionList suggestions) {
        if (word == null || word.length() == 0) {
            return;
        }
        String lower = word.toLowerCase(Locale.ROOT);
        int limit = Math.min(depth >= 5 ? 3 : 2, Math.max(1, lower.length() / 3 + 1));
        boolean capitalised = Character.isUpperCase(word.charAt(0));
        for (Lexicon lexicon : lexicons) {
            if (lexicon instanceof DictionaryLexicon) {
                int rank = 0;
                for (String candidate : ((DictionaryLexicon) lexicon).suggest(word)) {
                    suggestions.add(capitalised && candidate.length() > 0
                            ? Character.toUpperCase(candidate.charAt(0)) + candidate.substring(1) : candidate, rank++);
                }
            }
            for (String candidate : lexicon.words()) {
                if (Math.abs(candidate.length() - lower.length()) > limit) {
                    continue;
                }
                int distance = distance(lower, candidate.toLowerCase(Locale.ROOT), limit);
                if (distance <= limit && !candidate.equals(word)) {
                    String shown = capitalised && candidate.length() > 0
                            ? Character.toUpperCase(candidate.charAt(0)) + candidate.substring(1) : candidate;
                    suggestions.add(shown, distance);
                }
            }
        }
        suggestions.truncate(maxSuggestions);
    }

    /** Damerau-Levenshtein distance (with adjacent transpositions), cut off above limit. */
    static int distance(String a, String b, int limit) {
        int n = a.length();
        int m = b.length();
        int[][] d = new int[n + 1][m + 1];
        for (int i = 0; i <= n; i++) {
            d[i][0] = i;
        }
        for (int j = 0; j <= m; j++) {
            d[0][j] = j;
        }
        for (int i = 1; i <= n; i++) {
            int rowMin = Integer.MAX_VALUE;
            for (int j = 1; j <= m; j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                int value = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    value = Math.min(value, d[i - 2][j - 2] + 1);
                }
                d[i][j] = value;
                rowMin = Math.min(rowMin, value);
            }
            if (rowMin > limit) {
                return limit + 1;
            }
        }
        return d[n][m];
    }
}
