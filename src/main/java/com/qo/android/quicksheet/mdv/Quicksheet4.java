package com.qo.android.quicksheet.mdv;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Sheet editor in multi-document-view slot 4: the same editor under its own activity name, so
 * that up to four sheets can be open side by side, each in its own task.
 */
public class Quicksheet4 extends Quicksheet {
}
