package com.qo.android.quickword.editors;

/**
 * The kind of a content update: a plain edit, the insertion of a table, or an edit inside a
 * table. Updates are stored by ordinal, so the order of the constants is fixed.
 */
public enum MVBaseEditor$ContentUpdate$CUType {
    GENERIC,
    INSERT_TABLE,
    EDIT_TABLE
}
