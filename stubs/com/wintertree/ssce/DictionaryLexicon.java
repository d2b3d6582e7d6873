/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, named as the engine's API or
 * after their use.
 */
package com.wintertree.ssce;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import morfologik.speller.Speller;
import morfologik.stemming.Dictionary;

/**
 * A language's spelling dictionary, checked and searched for suggestions by morfologik's speller:
 * the dictionaries that the LanguageTool language modules carry, found on the class path by the
 * language of the lexicon file they stand for (ssceam_tlx English, sscefr_tlx French, sscegn_tlx
 * German, ssceit_tlx Italian).
 */
public class DictionaryLexicon extends Lexicon {
    private static final String[][] DICTIONARIES = {
            { "ssceam", "/org/languagetool/resource/en/hunspell/en_US.dict" },
            { "sscefr", "/org/languagetool/resource/fr/french.dict" },
            { "sscegn", "/org/languagetool/resource/de/hunspell/de_DE.dict" },
            { "ssceit", "/org/languagetool/resource/it/hunspell/it_IT.dict" } };

    private final Speller speller;

    private DictionaryLexicon(Dictionary dictionary) {
        speller = new Speller(dictionary, 2);
    }

    /** The dictionary for the language of the lexicon file, or null when none loads. */
    static DictionaryLexicon forLexiconFile(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (String[] entry : DICTIONARIES) {
            URL url = DictionaryLexicon.class.getResource(entry[1]);
            if (name.startsWith(entry[0]) && url != null) {
                try {
                    return new DictionaryLexicon(Dictionary.read(url));
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** True when the lexicon file is one the language's dictionary stands for. */
    static boolean isReplaced(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (String[] entry : DICTIONARIES) {
            if (name.startsWith(entry[0]) && DictionaryLexicon.class.getResource(entry[1]) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(String word) {
        return !speller.isMisspelled(word);
    }

    @Override
    public Iterable<String> words() {
        return Collections.emptyList();
    }

    /** The dictionary's words close to the given word, the closest first. */
    public List<String> suggest(String word) {
        return speller.findReplacements(word);
    }
}
