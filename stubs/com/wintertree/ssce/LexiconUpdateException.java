/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist.
 */
package com.wintertree.ssce;

/**
 * Thrown when a word cannot be added to a lexicon file.
 */
public class LexiconUpdateException extends Exception {
    private static final long serialVersionUID = 1L;

    public LexiconUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
