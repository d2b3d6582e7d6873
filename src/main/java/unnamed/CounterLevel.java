package unnamed;

import java.util.ArrayList;

/**
 * One counted list paragraph: its list level and the counter values of levels 0 to level.
 */
public final class CounterLevel {
    public final int level;
    public final ArrayList<Integer> values;

    public CounterLevel(int level, ArrayList<Integer> values) {
        this.level = level;
        this.values = values;
    }
}
