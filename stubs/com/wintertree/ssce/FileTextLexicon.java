/*
 * Stand-in for the Wintertree Sentry Spelling Checker Engine (com.wintertree.ssce), a commercial
 * SDK no registry serves. Only the members the project calls exist, named as the engine's API or
 * after their use.
 */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A text lexicon file: one entry per line, the word first, optionally followed by a tab and an
 * action; lines starting with '#' are headers. Lines that are not words (binary data) are
 * skipped. Added words are appended to the file.
 */
public class FileTextLexicon extends Lexicon {
    private final String fileName;
    private final Set<String> entries = new LinkedHashSet<String>();

    public FileTextLexicon(String fileName) throws IOException {
        this.fileName = fileName;
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = entryWord(line);
                if (word != null) {
                    entries.add(word);
                }
            }
        } finally {
            reader.close();
        }
    }

    private static String entryWord(String line) {
        if (line.length() == 0 || line.charAt(0) == '#') {
            return null;
        }
        int end = 0;
        while (end < line.length() && line.charAt(end) != '\t' && line.charAt(end) != ' ') {
            end++;
        }
        String word = line.substring(0, end);
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '\'' && c != '-' && c != '.') {
                return null;
            }
        }
        return word.length() > 0 ? word : null;
    }

    /** The lexicon's file name. */
    public final String getFileName() {
        return fileName;
    }

    /** Adds the word to the lexicon and appends it to its file. */
    public final synchronized void addWord(String word) throws LexiconUpdateException {
        if (!entries.add(word)) {
            return;
        }
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(fileName, true), "ISO-8859-1");
            try {
                writer.write(word);
                writer.write("\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            entries.remove(word);
            throw new LexiconUpdateException("Cannot add \"" + word + "\" to " + fileName, e);
        }
    }

    @Override
    public synchronized boolean contains(String word) {
        return entries.contains(word);
    }

    @Override
    public synchronized Iterable<String> words() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(entries));
    }
}
