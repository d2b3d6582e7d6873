/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, under the (obfuscated) names
 * it calls them by.
 */
package com.wintertree.ssce;

/**
 * Walks the words of a text: hasMoreElements() tells whether a current word exists, a() is the
 * word, a_2() its offset in the text, b() moves to the next word.
 */
public abstract class WordParser {

    public abstract boolean hasMoreElements();

    /** The current word. */
    public abstract String a();

    /** The offset of the current word in the text. */
    public abstract int a_2();

    /** Moves to the next word. */
    public abstract void b();
}
