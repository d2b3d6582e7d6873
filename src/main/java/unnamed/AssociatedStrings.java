package unnamed;

import java.util.List;

/**
 * Indexed table of document strings written with a binary Word document (title, subject,
 * author, comments, template ... each under its own index). Slots never set stay null.
 */
public final class AssociatedStrings {

    public String[] values;

    public AssociatedStrings() {
        values = new String[0];
    }

    public AssociatedStrings(List<String> strings) {
        values = strings.toArray(new String[strings.size()]);
    }

    /**
     * Stores the value under the index, growing the table when needed.
     */
    public final void setProperty(int index, String value) {
        if (index >= values.length) {
            String[] grown = new String[index + 1];
            System.arraycopy(values, 0, grown, 0, values.length);
            values = grown;
        }
        values[index] = value;
    }
}
