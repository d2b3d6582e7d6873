package com.qo.android.quicksheet.listeners;

/**
 * Names the sides of a cell or cell range whose borders a border change affects.
 */
public interface BordersChangeListener {

    /** Border sides; the ordinal is what saved actions store. */
    enum AFFECTED_BORDERS {
        BOTTOM, HORIZONTAL, LEFT, NONE, RIGHT, TOP, VERTICAL
    }
}
