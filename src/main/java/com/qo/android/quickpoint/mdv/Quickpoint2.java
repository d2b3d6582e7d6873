package com.qo.android.quickpoint.mdv;

import com.qo.android.quickpoint.Quickpoint;

/**
 * Slides editor in multi-document-view slot 2: the same editor under its own activity name, so
 * that up to four presentations can be open side by side, each in its own task.
 */
public class Quickpoint2 extends Quickpoint {
}
