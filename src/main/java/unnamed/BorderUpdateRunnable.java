package unnamed;

import java.util.Set;

/**
 * Runs on the UI thread after a BorderUpdateTask: stores the chosen colour and width in the
 * owner's maps under each set border's type (its ordinal).
 */
final class BorderUpdateRunnable implements Runnable {

    private final BorderUpdateTask task;
    private final int color;
    private final int width;
    private final Set<BorderInfo> items;

    BorderUpdateRunnable(BorderUpdateTask task, int color, int width, Set<BorderInfo> items) {
        this.task = task;
        this.color = color;
        this.width = width;
        this.items = items;
    }

    @Override
    public final void run() {
        BorderStyleCache cache = task.owner;
        for (BorderInfo item : items) {
            if (BorderStyleCache.isBorderSet(item)) {
                cache.colorMap.put(item.affectedBorder.ordinal(), color);
                cache.widthMap.put(item.affectedBorder.ordinal(), width);
            }
        }
    }
}
