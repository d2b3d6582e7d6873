package com.qo.android.quicksheet;

/**
 * Remembers which part of the sheet view (cell grid, row header or column header) a touch
 * gesture goes to, so that the whole gesture stays with the part where it began.
 */
public class TouchDirector {

    /** Receiver of a touch gesture. */
    public enum Target {
        /** No gesture recorded: each event is sent where it lands. */
        DEFAULT,
        /** A gesture has begun: the part it lands on is recorded for the rest of it. */
        RECORD,
        TO_CELL_GRID,
        TO_COLUMN_HEADER,
        TO_ROW_HEADER;

        /** True when the receiver still has to be found from the event's position. */
        public boolean needsResolution() {
            return this == DEFAULT || this == RECORD;
        }

        /** True when the receiver found from the position is kept for the following events. */
        public boolean isSwitchable() {
            return this == RECORD;
        }
    }

    public Target target = Target.DEFAULT;
    /** Set once the gesture's last event (ACTION_UP) has been seen. */
    public boolean released;
}
