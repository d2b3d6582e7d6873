/*
 * Holds strings in order, either empty or filled from an AssociatedStrings' values, and finds the
 * first position of an equal string.
 */
package unnamed;

import java.util.ArrayList;

public final class StringList {

    public ArrayList<String> strings = new ArrayList<String>();

    public StringList() {
    }

    public StringList(AssociatedStrings set) {
        strings = new ArrayList<String>();
        for (int i = 0; i < set.values.length; i++) {
            strings.add(set.values[i]);
        }
    }

    /**
     * Returns the first equal position or -1, e.g. ["a", "b"] gives 1 for "b". A null find throws,
     * and null entries never match.
     */
    public final int indexOf(String find) {
        for (int i = 0; i < strings.size(); i++) {
            String cur = strings.get(i);
            if (find.equals(cur)) {
                return i;
            }
        }
        return -1;
    }
}
