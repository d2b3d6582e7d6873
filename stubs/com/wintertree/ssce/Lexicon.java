/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, named as the engine's API or
 * after their use.
 */
package com.wintertree.ssce;

/**
 * A word list the spelling session checks words against.
 */
public abstract class Lexicon {

    /** True when the lexicon holds the word (exactly as given). */
    public abstract boolean contains(String word);

    /** All words of the lexicon, for building suggestions. */
    public abstract Iterable<String> words();
}
