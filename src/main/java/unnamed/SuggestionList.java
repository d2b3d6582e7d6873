package unnamed;

import java.util.ArrayList;

/**
 * The spelling suggestions for one word, ordered from the best (lowest score) to the worst; a
 * word is listed once.
 */
public final class SuggestionList {

    /** One suggested word and its score (its distance from the checked word). */
    public static final class Item {
        public final String word;
        public final int score;

        Item(String word, int score) {
            this.word = word;
            this.score = score;
        }
    }

    public final ArrayList<Item> items = new ArrayList<Item>();

    /** Adds the word at its place by score, or moves it up when it is listed with a worse score. */
    public final void add(String word, int score) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).word.equals(word)) {
                if (items.get(i).score <= score) {
                    return;
                }
                items.remove(i);
                break;
            }
        }
        int at = 0;
        while (at < items.size() && items.get(at).score <= score) {
            at++;
        }
        items.add(at, new Item(word, score));
    }

    /** Keeps only the first max suggestions. */
    public final void truncate(int max) {
        while (items.size() > max) {
            items.remove(items.size() - 1);
        }
    }

    public final String getWord(int i) {
        return items.get(i).word;
    }
}
