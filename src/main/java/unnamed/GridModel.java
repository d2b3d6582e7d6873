/*
 * Grid contract covering selection, bounds, item count and integer-keyed lists of groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public interface GridModel {
    void setSelectedIndex(int i);

    void setBounds(int i, int i2, int i3, int i4);

    int getCount();

    HashMap<Integer, ArrayList<Integer>> getGroups();
}
