/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, named as the engine's API or
 * after their use.
 */
package com.wintertree.ssce;

/**
 * Walks the words of a text: hasMoreElements() tells whether a current word exists, getWord() is
 * the word, getCursor() its offset in the text, nextWord() moves to the next word.
 */
public abstract class WordParser {

    public abstract boolean hasMoreElements();

    /** The current word. */
    public abstract String getWord();

    /** The offset of the current word in the text. */
    public abstract int getCursor();

    /** Moves to the next word. */
    public abstract void nextWord();
}
